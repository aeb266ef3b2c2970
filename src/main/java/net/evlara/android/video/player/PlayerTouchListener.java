/*
 * Shows the controller's overlay when a touch on the video ends (action 1 is ACTION_UP) and
 * consumes every touch event by always returning true.
 */
package net.evlara.android.video.player;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
	final VideoPlayerController controller;

	PlayerTouchListener(VideoPlayerController controller) {
		this.controller = controller;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		try {
			if (motionEvent.getAction() == 1) {
				controller.overlay.show();
			}
		} catch (Exception exception) {
		}

		return true;
	}
}
