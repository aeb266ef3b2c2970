/*
 * Supplies one lazily created instance, guarded by a class lock, whose keys are simply each
 * DownloadTask's own key; the requested extension is ignored.
 */
package net.evlara.android.core.common.download.key;

import net.evlara.android.core.common.download.task.DownloadTask;

public class CacheKeyFactory extends KeyFactory {

	private static CacheKeyFactory instance;

	public static CacheKeyFactory getInstance() {
		synchronized (CacheKeyFactory.class) {
			if (instance == null) {
				instance = new CacheKeyFactory();
			}
			return instance;
		}
	}

	@Override
	public String buildKey(DownloadTask task, String extension) {
		return task.getKey();
	}

}
