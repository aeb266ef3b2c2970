package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;

/**
 * Set as the close callback of the root event. Closing its flow disables availability until an ack
 * reply of "1" re-enables it.
 */
final class DisableRewardsFlowOnInit implements Runnable {
	private RewardManager manager;

	DisableRewardsFlowOnInit(RewardManager rewardManager) {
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
