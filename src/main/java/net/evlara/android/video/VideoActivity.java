/*
 * Builds the screen in code: a RelativeLayout root, a VideoPlayerController that plays into it,
 * and an overlay whose close button finishes the activity. Playback follows the activity
 * lifecycle, pausing and resuming with it and releasing the controller and overlay on destroy.
 */
package net.evlara.android.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.evlara.android.video.player.AutoHideOverlayView;
import net.evlara.android.video.player.VideoPlayerController;

/**
 * Plays the VideoInfo given as extra "video" full screen, under its overlay.
 */
public class VideoActivity extends Activity {

	private VideoPlayerController controller;
	private AutoHideOverlayView overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		setContentView(root);
		// A missing extra finishes at once and leaves controller null, which is why every
		// lifecycle method checks it; an extra of another type throws ClassCastException.
		VideoInfo info = (VideoInfo) getIntent().getSerializableExtra("video");
		if (info == null) {
			finish();
			return;
		}
		overlay = new AutoHideOverlayView(this);
		controller = new VideoPlayerController(this, root, info, overlay);
		// Added after the controller is built, so it draws above any views the controller placed
		// in root; -1 is MATCH_PARENT, so it fills the root.
		root.addView(overlay.getView(), new RelativeLayout.LayoutParams(-1, -1));
		overlay.setOnCloseBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		controller.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			controller.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null) {
			controller.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.release();
			// overlay is set together with controller, so the controller check covers it.
			overlay.release();
		}
	}
}
