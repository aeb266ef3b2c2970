/*
 * Describes one download, identified by the MD5 of its trimmed URL. The key's string hash is
 * cached in keyHash and drives both hashCode and equals. updateKey replaces that identity with the
 * MD5 of a key the caller chooses. The file, temp file, length and tag are plain settable values.
 */
package net.evlara.android.core.common.download.task;

import java.io.File;
import java.util.Locale;

import net.evlara.android.codec.Md5Util;

public class DownloadTask {

	private String url;

	private String key;

	/**
	 * Kept in step with key by the constructor and updateKey; it stays 0 for an invalid task.
	 */
	private int keyHash;

	/**
	 * True only when the URL was non-null and non-blank after trimming.
	 */
	private boolean valid = false;

	/**
	 * Zero or less means the size is unknown; the states fill it in from the server or the
	 * downloader.
	 */
	private long length = 0;

	private String name;

	private String displayKey;

	private String tag;

	private File file;

	private File tempFile;

	public DownloadTask(String url) {
		if (url == null) {
			this.valid = false;
			return;
		}

		// Trimming first gives URLs that differ only by surrounding spaces the same key.
		url = url.trim();
		if (url.length() <= 0) {
			this.valid = false;
			return;
		}

		this.url = url;
		this.key = Md5Util.getStringMd5(this.url);

		// name and displayKey start as the URL and its key; updateKey later replaces both.
		this.name = this.url;
		this.displayKey = this.key;

		this.keyHash = this.key.hashCode();

		this.valid = true;
	}

	public DownloadTask(String url, String tag) {
		this(url);
		this.setTag(tag);
	}

	public DownloadTask(String url, String tag, long length) {
		this(url, tag);
		this.setLength(length);
	}

	public String getUrl() {
		return url;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setFile(File file) {
		this.file = file;
	}

	protected void setTag(String s) {
		if (s != null) {
			try {
				// Tags are trimmed and lowercased with the default locale; a null or blank tag
				// leaves the previous tag unchanged.
				s = s.trim().toLowerCase(Locale.getDefault());
				if (s.length() <= 0)
					return;
				this.tag = s;
			} catch (Throwable t) {
			}
		}
	}

	public String getKey() {
		return key;
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	public void updateKey(String key) {
		try {
			if (key != null) {
				key = key.trim();
				if (key.length() <= 0)
					return;
				// The given key is hashed, so the stored key is always an MD5 string while name
				// keeps the readable key; a null or blank key changes nothing.
				String keyMd5 = Md5Util.getStringMd5(key);
				this.name = key;
				this.displayKey = keyMd5;
				this.key = keyMd5;
				this.keyHash = this.key.hashCode();
			}
		} catch (Throwable t) {
		}
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return valid;
	}

	public long getLength() {
		return length;
	}

	public String getTag() {
		return tag;
	}

	public File getFile() {
		return file;
	}

	public File getTempFile() {
		return tempFile;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Equality rests on hash codes alone: any non-null object whose hashCode matches keyHash
		// counts as equal.
		if (o.hashCode() != this.hashCode())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return keyHash;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
