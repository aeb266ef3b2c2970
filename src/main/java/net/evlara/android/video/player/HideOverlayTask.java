/*
 * A Runnable wrapper so that the overlay's hide() can be posted or scheduled as a task.
 */
package net.evlara.android.video.player;

/** Hides the overlay when its time is up. */
class HideOverlayTask implements Runnable {

	private final AutoHideOverlayView overlay;

	HideOverlayTask(AutoHideOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.hide();
	}
}
