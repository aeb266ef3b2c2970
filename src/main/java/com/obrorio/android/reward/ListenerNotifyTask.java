/*
 * Delivers one reward to the app's RewardManager.Listener from the main-looper handler. It holds
 * the manager's monitor, so delivery doesn't interleave with refreshHasRewards, which locks the
 * same object. With no listener set, the reward is only logged and is not kept for later.
 */
package com.obrorio.android.reward;

final class ListenerNotifyTask implements Runnable {

	private RewardManager manager;
	private Reward reward;

	ListenerNotifyTask(RewardManager manager, Reward reward) {
		this.manager = manager;
		this.reward = reward;
	}

	@Override
	public final void run() {
		synchronized (manager) {
			if (manager.listener == null) {
				manager.log.error("reward is received, but no listener was provided, "
						       + "so it is lost! " + reward.getRewardId() + ":" + reward.getAmount());
			} else {
				manager.log.debug("deliver onReward to " + manager.listener + 
					               " " + reward.getRewardId() + ", " + reward.getAmount());
				manager.listener.onReward(reward.getRewardId(), reward.getAmount());
			}		
		}
	}
}
