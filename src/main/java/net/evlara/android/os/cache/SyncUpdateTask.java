/*
 * Runs CacheUpdater.runUpdate under the class lock, so only updates started through this type are
 * serialized; StartUpdateTask runs do not take this lock.
 */
package net.evlara.android.os.cache;

import android.content.Context;

/** Runs one update at a time: a second one waits for the first. */
final class SyncUpdateTask implements Runnable {

	private final Context context;

	SyncUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		synchronized (SyncUpdateTask.class) {
			CacheUpdater.runUpdate(context);
		}
	}
}
