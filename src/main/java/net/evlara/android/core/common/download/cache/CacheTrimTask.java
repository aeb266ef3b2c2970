/*
 * Runs on the cache's executor to trim a FileCache directory. It recreates the directory if it is
 * missing and deletes files older than the age limit. When a positive size limit is set, it then
 * deletes the least recently modified remaining files until their total fits.
 */
package net.evlara.android.core.common.download.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class CacheTrimTask implements Runnable {

	final FileCache cache;

	CacheTrimTask(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			File directory = cache.directory;

			if (!directory.exists()) {
				if (!directory.mkdirs())
					return;
			}

			File[] files = cache.listFiles();
			if (files == null)
				return;

			long size = 0;
			List<File> list = new ArrayList<File>();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Sizes are collected only for files that survive and only under a positive limit;
				// otherwise the list stays empty and nothing more is deleted.
				if (cache.isExpired(file)) {
					file.delete();
				} else if (file.exists() && (cache.maxSizeBytes != -1) && (cache.maxSizeBytes > 0)) {
					size += file.length();
					list.add(file);
				}
			}

			// delete the oldest files until the cache fits into the size limit
			Collections.sort(list, new FileModifiedComparator(cache));
			Iterator<File> it = list.iterator();

			int count = 10000;
			long removedSize = size;
			// Example: with a 100-byte limit and files of 60, 50 and 40 bytes sorted oldest first,
			// the total is 150, and removing the 60-byte file leaves 90, which ends the loop.
			while (removedSize > cache.maxSizeBytes && it.hasNext()) {
				try {
					File f = it.next();
					it.remove();
					removedSize -= f.length();
					f.delete();
				} catch (Throwable ignore) {
				}
				count--;
				if (count < 0)
					break;
			}
		} catch (Throwable t) {
		}
	}

}
