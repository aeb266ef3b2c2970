/*
 * Queued by CacheUpdater.scheduleUpdate. This Runnable forces a full update only when no refresh
 * holds the lock and no unpacked directory exists.
 */
package net.evlara.android.os.cache;

import android.content.Context;

import net.evlara.android.base.core.refresh.state.lock.RefreshLock;
import net.evlara.android.os.cache.store.CacheStore;

/**
 * 在无占用且无缓存目录时，清除本地版本号并执行更新。
 */
final class UpdateTask implements Runnable {

	final Context context;

	UpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// 有占用，则直接返回。
		if (RefreshLock.getInstance().isLocked()) {
			return;
		}

		// 还是要检查，以防万一
		if (CacheUpdater.hasCacheDir(context)) {
			return;
		}

		// 尝试强制删除本地配置，并更新
		CacheStore.putValue(context, CacheKeys.versionKey(context), "", -1L);
		CacheUpdater.runUpdate(context);
	}
}
