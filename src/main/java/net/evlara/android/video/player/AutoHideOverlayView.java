/*
 * Adds automatic hiding to the overlay: each show schedules hideTask on the main looper 3.5 s
 * later, and scheduling again first removes the pending task so only one stays queued. hide
 * records that the overlay was hidden explicitly. The next show then clears that flag, fades the
 * bottom bar out and schedules the hide again. animateBottomBar fades the bar in and attaches a
 * FadeEndListener for when the fade ends.
 */
package net.evlara.android.video.player;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import net.evlara.android.anim.AnimationHelper;

public class AutoHideOverlayView extends AdOverlayView {

	private Context context;

	private final Handler handler;

	private final Runnable hideTask;

	private boolean hiddenByUser;

	public AutoHideOverlayView(Context context) {
		super(context);
		this.context = context;
		this.handler = new Handler(context.getMainLooper());
		this.hideTask = new HideOverlayTask(this);
	}

	private void hideView(View view) {
		try {
			if (view != null && view.getVisibility() == 0) {
				AnimationHelper.fadeOut(this.context, view);
			}
		} catch (Exception ex) {
			;
		}
	}

	final void animateBottomBar() {
		try {
			AnimationHelper.fadeIn(this.context, this.bottomBar)
					.addListener(new FadeEndListener(this));
		} catch (Exception exception) {
			;
		}
	}

	private void cancelAutoHide() {
		try {
			this.handler.removeCallbacks(this.hideTask);
		} catch (Exception exception) {
			;
		}
	}

	public void hide() {
		this.hiddenByUser = true;
		super.hide();
	}

	public void show() {
		try {
			// Normal path: restart the 3500 ms timer and show. After an explicit hide, the overlay
			// shows but the bar fades out.
			if (!this.hiddenByUser) {
				this.scheduleAutoHide();
				super.show();
			} else {
				this.hiddenByUser = false;
				super.show();
				this.hideView(this.bottomBar);
				this.scheduleAutoHide();
			}
		} catch (Exception ec) {
			;
		}
	}

	/**
	 * Removing any pending task before posting makes each call reset the timer instead of queuing
	 * a second hide.
	 */
	public void scheduleAutoHide() {
		try {
			this.cancelAutoHide();
			this.handler.postDelayed(this.hideTask, 3500L);
		} catch (Exception exception) {
			;
		}

	}

	public void onClick(View view) {

	}
}
