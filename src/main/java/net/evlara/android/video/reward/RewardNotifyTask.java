/*
 * Holds one listener and point value so RewardManager can deliver the reward callback later on the
 * main thread.
 */
package net.evlara.android.video.reward;

import net.evlara.android.video.VideoRewardsListener;

class RewardNotifyTask implements Runnable {
	final RewardManager		manager;
	final VideoRewardsListener	listener;
	final int			points;

	RewardNotifyTask(RewardManager manager, VideoRewardsListener listener, int points) {
		this.manager = manager;
		this.listener = listener;
		this.points = points;
	}

	public void run() {
		// There is no null check or exception handling here.
		listener.onVideoRewards(points);
	}
}
