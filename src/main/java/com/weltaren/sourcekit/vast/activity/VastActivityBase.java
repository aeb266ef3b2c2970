/*
 * Builds the video screen in code: a background root, a black box sized by the subclass that holds
 * a SurfaceView, an optional title and a close button. It attaches the shared, already prepared
 * MediaPlayer to the surface once the surface exists. Open, close and back events are reported to
 * the static VastPlayer.listener when one is set. Subclasses choose the box size, its layout
 * params and the root colour. Closing, by button or back key, stops the player, reports the
 * dismissal and finishes.
 */
package com.weltaren.sourcekit.vast.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.WeltarenUtils;
import com.weltaren.sourcekit.vast.VastMediaPlayerHolder;
import com.weltaren.sourcekit.vast.VastPlayer;
import com.weltaren.sourcekit.vast.model.VASTModel;

/**
 * Plays the video that VastPlayer prepared in the shared MediaPlayer, in a box that the subclass
 * sizes, with the title above it and a close button. Closing stops the video.
 */
public abstract class VastActivityBase extends Activity implements SurfaceHolder.Callback {

	protected String tag = "VastActivityBase";
	protected VASTModel vastModel;
	private MediaPlayer player;

	/**
	 * Compared with the screen's pixel size in onCreate to tell full-screen from popup.
	 */
	abstract Point getDisplaySize();

	abstract RelativeLayout.LayoutParams createLayoutParams();

	abstract int getBackgroundColor();

	/**
	 * Called once when the video is closed by the user.
	 */
	protected void onPopupClosed() {
		// The listener is a static on VastPlayer and may be null, so every use is guarded.
		if (VastPlayer.listener != null) {
			VastPlayer.listener.onDismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The extra keys must match those used by whoever starts this activity; a missing extra
		// leaves vastModel or the title null.
		vastModel = (VASTModel) getIntent().getSerializableExtra("com.nexage.android.vast.player.vastModel");
		String title = getIntent().getStringExtra("extra_key_vast_title");
		// Any activity instance gets the same player that VastPlayer prepared, not a new one.
		player = VastMediaPlayerHolder.getInstance().getPlayer();

		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundColor(getBackgroundColor());
		RelativeLayout box = new RelativeLayout(this);
		box.setLayoutParams(createLayoutParams());
		box.setBackgroundColor(Color.BLACK);
		SurfaceView surface = new SurfaceView(this);
		surface.getHolder().addCallback(this);
		// The surface is added first, so the title and close button added later draw on top of the
		// video.
		box.addView(surface, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = new TextView(this);
			titleView.setText(title);
			titleView.setTextColor(Color.WHITE);
			box.addView(titleView);
		}
		final ImageButton closeButton = new ImageButton(this);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// The icon loads asynchronously; if it fails, the button stays clickable but has no image.
		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				closeButton.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure() {
			}
		});
		// A 25 dp square in the box's top right corner, because RelativeLayout aligns to the top
		// by default.
		int size = (int) WeltarenUtils.dpToPx(this, 25);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		box.addView(closeButton, closeParams);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		root.addView(box);
		setContentView(root);

		// A box as large as the screen is the full-screen player, any other size is a popup.
		Point boxSize = getDisplaySize();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (VastPlayer.listener != null) {
			// For example, on a 1080 by 1920 screen a box of 1080 by 1920 reports full screen,
			// while 900 by 600 reports a popup.
			if (boxSize.x == metrics.widthPixels && boxSize.y == metrics.heightPixels) {
				VastPlayer.listener.onFullScreen();
			} else {
				VastPlayer.listener.onPopupOpened();
			}
		}
	}

	private void close() {
		// MediaPlayer throws IllegalStateException when stop is called in a state that does not
		// allow it, for example before preparation.
		try {
			player.stop();
		} catch (IllegalStateException e) {
			// not playing
		}
		// The dismissal is reported before finish, while the activity still exists.
		onPopupClosed();
		finish();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs each time the surface is created again, for example on returning to the activity,
		// so playback resumes on the new surface.
		player.setDisplay(holder);
		player.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching keeps the player from drawing to a surface that is being released.
		player.setDisplay(null);
	}
}
