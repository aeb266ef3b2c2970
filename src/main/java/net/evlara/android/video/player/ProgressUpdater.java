/*
 * Reports playback progress for the controller's video view: on its first run it reads and caches
 * the duration, and it stops early within 500 ms of the end. Otherwise it shows the remaining
 * seconds unless paused, then calls scheduleShowControls.
 */
package net.evlara.android.video.player;

class ProgressUpdater implements Runnable {
	final VideoPlayerController	player;

	ProgressUpdater(VideoPlayerController player) {
		this.player = player;
	}

	public void run() {
		try {
			if (player.videoView == null) {
				return;
			}
			// A duration of -1 means it has not been read yet.
			if (player.duration == -1) {
				player.duration = player.videoView.getDuration();
			}
			int curPos = player.videoView.getCurrentPosition();
			// For example, with duration 60000 and position 59600, 59600 >= 59500, so it returns
			// without scheduling.
			if (player.duration > 0 && curPos >= (player.duration - 500)) {
				return;
			}
			if (player.duration > 0) {
				// remaining time in seconds
				int remainder = (player.duration - curPos) / 1000;

				if (!player.paused) {
					player.overlay.setTime(remainder);
				}
			}
			player.scheduleShowControls();
		} catch (Exception e) {
		}
	}
}
