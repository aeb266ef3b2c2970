/*
 * Links a fade animation to the auto-hide timer: when any animation it is attached to ends, it
 * calls scheduleAutoHide on the overlay it was built with.
 */
package net.evlara.android.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the bottom bar has faded in, the overlay hides itself again after its delay. */
class FadeEndListener extends AnimatorListenerAdapter {

	private final AutoHideOverlayView overlay;

	FadeEndListener(AutoHideOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		overlay.scheduleAutoHide();
	}
}
