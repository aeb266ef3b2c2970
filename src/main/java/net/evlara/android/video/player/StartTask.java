/*
 * Makes the controller's video view visible when run, skipping a null view and swallowing any
 * exception.
 */
package net.evlara.android.video.player;

import android.view.View;

class StartTask implements Runnable {
	final VideoPlayerController	player;

	StartTask(VideoPlayerController player) {
		this.player = player;
	}

	public void run() {
		try {
			if (player.videoView != null) {
				player.setVideoVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
}
