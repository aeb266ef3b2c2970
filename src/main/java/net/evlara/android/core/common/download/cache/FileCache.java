/*
 * Describes a cache directory with optional size and age limits. The constructor rejects a null
 * directory or an existing plain file, creates the directory, and queues a CacheTrimTask on a
 * shared executor, so trimming runs off the caller's thread. The package-private fields are read
 * by that task and by isExpired. Keys map to files directly inside the directory.
 */
package net.evlara.android.core.common.download.cache;

import java.io.File;
import java.io.IOException;

import net.evlara.android.device.info.ExecutorProvider;

public class FileCache {

	File directory;

	/**
	 * -1 or any other non-positive value disables the age limit.
	 */
	private long maxAgeMillis = -1;

	/**
	 * -1 or any other non-positive value disables the size limit.
	 */
	long maxSizeBytes = -1;

	public FileCache(File directory, long maxSizeBytes, long maxAgeMillis) throws IOException {
		if (directory == null) {
			throw new IOException("directory must not be null");
		} else if (directory.exists() && !directory.isDirectory()) {
			throw new IOException("please set a file cache directory");
		}

		this.directory = directory;
		this.maxSizeBytes = maxSizeBytes;
		this.maxAgeMillis = maxAgeMillis;
		this.ensureDirectory();
		this.startTrim();
	}

	boolean isExpired(File file) {
		if (file == null || maxAgeMillis == -1 || maxAgeMillis <= 0)
			return false;
		// Age is measured from lastModified; with maxAgeMillis at 60000, a file last touched 61
		// seconds ago counts as expired.
		long interval = System.currentTimeMillis() - file.lastModified();

		return interval > maxAgeMillis;
	}

	private void ensureDirectory() {
		try {
			if (this.directory != null) {
				if (!this.directory.exists()) {
					this.directory.mkdirs();
				}
			}
		} catch (Throwable t) {
		}
	}

	private void startTrim() {
		try {
			// No trim task is queued when neither limit is positive.
			if (this.maxSizeBytes <= 0 && this.maxAgeMillis <= 0)
				return;
			ExecutorProvider.getExecutor().execute(new CacheTrimTask(FileCache.this));
		} catch (Throwable t) {
		}
	}

	public File[] listFiles() {
		return directory.listFiles();
	}

	public String resolvePath(String key) {
		return directory.getAbsolutePath() + "/" + key;
	}

	public File fileFor(String key) {
		// Any exception yields null instead of propagating, so callers must check the result.
		try {
			return new File(this.resolvePath(key));
		} catch (Throwable t) {
			return null;
		}
	}

}
