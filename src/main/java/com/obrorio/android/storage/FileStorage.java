/*
 * Stores config scopes and downloaded assets as files under a root directory that each subclass
 * supplies. Each config scope is kept in config/<scope lowercased>.json, read whole into a
 * JSONObject or written from one. Assets are kept in assets/ under a name that
 * CommonUtils.safeFileName derives from their URL. Config load and save and asset write return
 * early when disabled is set, while exists, read and delete ignore it. Most I/O and JSON errors
 * are logged and become a null result or a skipped write rather than being thrown.
 */
package com.obrorio.android.storage;

import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.config.ConfigManager;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.MethodProfiler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileStorage implements AssetManager.AssetStorage, ConfigManager.ConfigSource {

	private final ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);

	private boolean disabled = false;

	protected abstract String getRootDir();

	/**
	 * The config directory is not created here: load and isReady treat it as absent, and save
	 * creates it.
	 */
	private File getConfigDir() {
		return new File(getRootDir(), "config");
	}

	@Override
	public final JSONObject load(final ConfigManager.Scope scope) throws IOException, JSONException {
		if (disabled) return null;

		File storeDir = getConfigDir();

		if (storeDir.exists()) {
			// A scope whose toString is "User" would map to user.json.
			File sourceFile = new File(storeDir, scope.toString().toLowerCase() + ".json");

			if (sourceFile.exists()) {
				BufferedInputStream stream = null;
				String text = "";
				try {
					stream = new BufferedInputStream(new FileInputStream(sourceFile));

					// The buffer is sized to the file's length when the file is opened.
					byte[] data = new byte[(int) sourceFile.length()];
					int read;
					for (int offset = 0, bytesToRead = data.length; offset < data.length; offset+= read) {
						// Asks only for the bytes still missing, because read may return fewer
						// than requested; for example, a 10-byte file might arrive as 6 bytes,
						// then 4.
						read = stream.read(data, offset, bytesToRead - offset);
						if (read == -1)
							break;
					}
					text = new String(data, "UTF-8");
					log.debug("readConfigScope "+scope);
					return new JSONObject(text);
				} catch (Exception e) {
					log.logError(e);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Throwable ignored) {

						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public final boolean isReady() {
		boolean result = false;

		File storeDir = getConfigDir();
		if (storeDir.exists()) {
			// The result becomes true as soon as any scope has a file; it stays false when the
			// directory is missing or holds none.
			for (ConfigManager.Scope sc : ConfigManager.Scope.values()) {
				File sourceFile = new File(storeDir, sc.toString().toLowerCase() + ".json");
				if (sourceFile.exists()) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	@Override
	public final boolean exists(final String url) {
		// getFile also creates the assets directory as a side effect.
		return getFile(url).exists();
	}

	@Override
	public final void write(final String url, final InputStream assetCache) {
		if (disabled) return;

		MethodProfiler profiler = new MethodProfiler(FileStorage.class, "saveAsset");
		try {
			profiler.enter();
			File file = getFile(url);
			FileOutputStream fos = null;
			try {
				// The result is ignored; opening with append=false truncates any existing file
				// anyway.
				file.createNewFile();
				fos = new FileOutputStream(file, false);

				byte[] buffer = new byte[4096];
				int count;
				// Copies in 4 KB chunks until the stream reports -1; the caller's stream is left
				// open.
				while ((count = assetCache.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
			} catch (IOException e) {
				// A copy that fails partway removes the partly written file.
				log.logError(e);
				file.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						log.logError(e);
					}
				}
			}
		} finally {
			// Exit runs in finally, so every enter is matched even if the copy throws an unchecked
			// exception.
			profiler.exit();
		}
	}

	@Override
	public final byte[] read(final String url) {
		File file = getFile(url);

		// A missing asset yields null rather than an empty array.
		if (file.exists()) {
			FileInputStream input = null;
			ByteArrayOutputStream out = null;
			try {
				byte[] data = new byte[4096];
				int count;
				input = new FileInputStream(file);
				out = new ByteArrayOutputStream();
				while ((count = input.read(data)) != -1) {
					out.write(data, 0, count);
				}
				// The array is built before finally closes the streams.
				return out.toByteArray();
			} catch (IOException e) {
				log.logError(e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// nothing here
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// nothing here
					}
				}
			}
		}
		return null;
	}

	@Override
	public final void save(ConfigManager.Scope scope, JSONObject data) throws IOException {
		if (disabled) return;

		File path = getConfigDir();

		if (!path.exists()) {
			// mkdir creates only the config level, so the root directory must already exist.
			path.mkdir();
		}
		// A null object is saved as an empty JSON object "{}".
		if (data == null) data = new JSONObject();

		File outputFile = new File(path, scope.toString().toLowerCase() + ".json");
		// createNewFile returns false when the file already exists, so an overwrite logs this
		// line; PrintWriter then truncates the file and writes.
		if (!outputFile.createNewFile()) log.debug("could not create file "+outputFile+". Keep trying");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(outputFile);
			writer.write(data.toString());
			log.debug("saveConfigScope "+scope);
		} catch (Exception e) {
			log.logError(e);
		} finally {
			if (writer != null) {
				try {
					// Closing flushes the buffered JSON text to disk.
					writer.close();
				} catch (Throwable ignored) {

				}
			}
		}
	}

	@Override
	public final void delete(final String url) {
		File file = getFile(url);
		// The result is ignored, so deleting a missing asset does nothing.
		file.delete();
	}

	@Override
	public final File getFile(final String url) {
		// Called only to create the assets directory; its return value is discarded.
		getSubDir("assets");
		return new File(new File(getRootDir(), "assets"), CommonUtils.safeFileName(url));
	}

	final File getSubDir(String name) {
		// The directory is created on the first call; later calls find it already there.
		File result = new File(getRootDir(), name);
		if (!result.exists()) {
			result.mkdir();
		}
		return result;
	}
}
