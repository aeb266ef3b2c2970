/*
 * A Runnable that runs one CacheUpdater update with the given context and does no locking of its
 * own.
 */
package net.evlara.android.os.cache;

import android.content.Context;

final class StartUpdateTask implements Runnable {

	private final Context context;

	StartUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		CacheUpdater.runUpdate(context);
	}
}
