/*
 * Forwards clicks on the overlay's replay button to that button's replay method.
 */
package net.evlara.android.video.player;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
	final AdOverlayView overlay;

	OverlayClickListener(AdOverlayView overlay) {
		this.overlay = overlay;
	}

	public void onClick(View view) {
		this.overlay.replayButton.replay();
	}
}
