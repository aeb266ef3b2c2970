/*
 * Callback that receives a video reward as an integer count of points.
 */
package net.evlara.android.video;

public interface VideoRewardsListener {

	void onVideoRewards(int points);
}
