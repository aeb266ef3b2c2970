/*
 * Wraps TaskScheduler.submitTask for one record as a Runnable; the context and record are held as
 * passed until it runs.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

class SubmitRecordTask implements Runnable {

	private final Context context;
	private final TaskRecord record;

	SubmitRecordTask(Context context, TaskRecord record) {
		this.context = context;
		this.record = record;
	}

	@Override
	public void run() {
		TaskScheduler.submitTask(context, record);
	}
}
