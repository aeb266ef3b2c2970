/*
 * Records the video view's latest system UI flags in the controller and shows the overlay when bit
 * 2, the navigation-hide flag, turns off.
 */
package net.evlara.android.video.player;

import android.view.View;

class SystemUiVisibilityListener implements
		View.OnSystemUiVisibilityChangeListener {
	final VideoPlayerController controller;

	SystemUiVisibilityListener(VideoPlayerController controller) {
		this.controller = controller;
	}

	public void onSystemUiVisibilityChange(int newVisibility) {
		int oldVisibility = this.controller.lastUiVisibility;
		this.controller.lastUiVisibility = newVisibility;
		// For example, old 2 and new 0 XOR to 2, so the bit changed and is now clear and the
		// overlay shows. A change from 0 to 2 does nothing.
		if (((oldVisibility ^ newVisibility) & 2) != 0) {
			if ((newVisibility & 2) == 0) {
				controller.overlay.show();
			}
		}
	}
}
