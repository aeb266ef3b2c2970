/*
 * Wraps TaskScheduler.submitAll for one offer and its event codes as a Runnable, so the submission
 * can be handed to an executor; the context is kept as passed until it runs.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

import net.evlara.android.core.ad.model.record.AdItem;

class SubmitBatchTask implements Runnable {

	private final Context context;
	private final AdItem item;
	private final int[] codes;

	SubmitBatchTask(Context context, AdItem item, int[] codes) {
		this.context = context;
		this.item = item;
		this.codes = codes;
	}

	@Override
	public void run() {
		TaskScheduler.submitAll(context, item, codes);
	}
}
