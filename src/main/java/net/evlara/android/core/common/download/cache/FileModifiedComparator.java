/*
 * Orders files by last-modified time, oldest first, so CacheTrimTask deletes the oldest files
 * before newer ones; the raw Comparator casts its arguments to File.
 */
package net.evlara.android.core.common.download.cache;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

	final FileCache cache;

	FileModifiedComparator(FileCache cache) {
		this.cache = cache;
	}

	public int compareModified(File lhs, File rhs) {
		long r = 0;
		try {
			long l = lhs.lastModified();
			r = rhs.lastModified();
			return l < r ? -1 : (l > r ? 1 : 0);
		} catch (Throwable t) {
		}
		// A failure reading either timestamp makes the pair compare as equal.
		return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareModified((File) lhs, (File) rhs);
	}

}
