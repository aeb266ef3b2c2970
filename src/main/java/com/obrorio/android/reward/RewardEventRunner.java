/*
 * Close hook for flows built by RewardEvent: it runs the event's callback, if one is set, after
 * asserting the TaskQueue thread.
 */
package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;

final class RewardEventRunner implements Runnable {
	private RewardEvent event;
	
	RewardEventRunner(RewardEvent event) {
		this.event = event;
	}
	
	@Override
	public final void run() {
		if (event.callback != null) {
			TaskQueue.getInstance().checkThread();
			event.callback.run();
		}
	}
}
