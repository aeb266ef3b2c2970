/*
 * Releases the manager's ack downloader on the TaskQueue, cancelling it first when an ack listener
 * is set. A later issue can start a new ack only after this has run.
 */
package com.obrorio.android.reward;

final class ClearAckTask implements Runnable {
	ClearAckTask(RewardManager rewardManager) {
		this.manager = rewardManager;
	}

	private RewardManager manager;

	@Override
	public final void run() {
		if (manager.ackFlow != null) {
			if (manager.ackListener != null) {
				manager.ackFlow.cancel();
			}
			manager.ackFlow = null;
		}
	}
}
