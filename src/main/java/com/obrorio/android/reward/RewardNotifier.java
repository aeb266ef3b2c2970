/*
 * Runnable that tells a RewardManager's listener that rewards are ready, or logs and skips the
 * call when no listener is set.
 */
package com.obrorio.android.reward;

final class RewardNotifier implements Runnable {

	private RewardManager controller;

	RewardNotifier(RewardManager controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Holding the manager's monitor keeps the listener from changing between the null check
		// and the call.
		synchronized (controller) {
			if (controller.listener != null) {
				controller.log.debug("deliver onRewardAvailable to " + controller.listener);
				controller.listener.onRewardsReady();
			} else {
				controller.log.debug("rewards are available but no listener is found, skip");
			}
		}
	}

}
