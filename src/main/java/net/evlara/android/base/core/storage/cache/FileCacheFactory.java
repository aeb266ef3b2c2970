/*
 * Makes a FileCache for each numeric type under the app's files folder.
 */
package net.evlara.android.base.core.storage.cache;

import android.content.Context;

import java.io.File;

import net.evlara.android.core.common.download.cache.FileCache;

public class FileCacheFactory {

	/** A download folder per type under the app's files, up to 50 MB, files kept a week. */
	public static FileCache create(Context context, int type) {
		try {
			// 50L << 20 is 52,428,800 bytes and 7 days is 604,800,000 ms; type 2 uses
			// files/evlara/cache2.
			return new FileCache(new File(context.getFilesDir(), "evlara/cache" + type), 50L << 20, 7L * 24 * 3600 * 1000);
		} catch (Throwable t) {
			// Any failure gives null, which BaseCacheManager.download then refuses.
			return null;
		}
	}
}
