package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;

/**
 * Set as the close callback of subordinate events. Closing one disables availability until an ack
 * reply of "1" re-enables it.
 */
final class DisableRewardsFlowOnAck implements Runnable {
	private RewardManager manager;

	DisableRewardsFlowOnAck(RewardManager rewardManager) {
		this.manager = rewardManager;
	}

	@Override
	public final void run() {
		TaskQueue.getInstance().checkThread();
		manager.rewardsEnabled = false;
		manager.log.debug("disable rewards flow until not acked");
		manager.syncAvailability(false);
	}
}
