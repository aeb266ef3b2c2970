/*
 * A Runnable that calls TaskScheduler.runPending with the context it was built with.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

class SyncTask implements Runnable {

	private final Context context;

	SyncTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		TaskScheduler.runPending(context);
	}
}
