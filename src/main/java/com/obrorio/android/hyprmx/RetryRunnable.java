/*
 * Delayed task that restarts init only while HyprMxAdapter.sequence still equals the captured
 * index. Example: two setConfig calls make sequence 2, so a retry holding 1 returns without
 * effect.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;

final class RetryRunnable implements Runnable {
	private HyprMxAdapter adapter;
	private Activity activity;
	private int index;

	RetryRunnable(HyprMxAdapter adapter, int index, Activity activity) {
		this.adapter = adapter;
		this.index = index;
        this.activity = activity;
	}

	@Override
	public final void run() {
		if (HyprMxAdapter.sequence != index) {
			return;
		}
		adapter.startInit(index, activity);
	}
}
