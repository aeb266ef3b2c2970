/*
 * Builds the ad video overlay: a semi-transparent bottom bar holding a close button, a
 * loading-progress text, a replay button and a countdown text, plus a centered icon with a banner
 * image whose height tracks loading progress. The constructor creates the bar and its children,
 * and show, hide and hideContents later switch parts on and off. progressText, progressParams and
 * appContext are static, so the static updateProgress always acts on the most recently built
 * overlay, and dpToPx needs appContext set. release frees the images and views and clears the
 * statics only if they still belong to this instance. Most methods swallow their exceptions.
 */
package net.evlara.android.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.evlara.android.download.ImageAssets;
import net.evlara.android.download.ReplayButton;
import net.evlara.android.i18n.LocalizedStrings;

public abstract class AdOverlayView extends RelativeLayout implements
		View.OnClickListener {
	private static float[] cornerRadii = new float[] { 10.0F, 10.0F, 10.0F,
			10.0F, 10.0F, 10.0F, 10.0F, 10.0F };
	private static TextView progressText;
	private static RelativeLayout.LayoutParams progressParams;
	private static Context appContext;
	protected ReplayButton replayButton;
	protected RelativeLayout bottomBar;
	/**
	 * Public static handler bound to the main looper, shared by every overlay instance.
	 */
	public static Handler mainHandler = new MainThreadHandler(
			Looper.getMainLooper());
	private ImageButton closeButton;
	private TextView timerText;
	private ImageView centerImage;
	private ImageView progressImage;
	/**
	 * These IDs match the ones passed to setId, and the RelativeLayout rules below refer to them
	 * to place views relative to each other.
	 */
	private final int closeButtonId = 1001;
	private final int replayButtonId = 1003;
	private final int timerTextId = 1004;
	private final int centerImageId = 1005;
	protected boolean shown = true;

	public AdOverlayView(Context context) {
		super(context);

		try {
			// Overwrites the static context used by dpToPx and by every child view, so a newer
			// overlay replaces the context of an older one.
			appContext = context;
			android.widget.RelativeLayout.LayoutParams fullParams = new android.widget.RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.bottomBar = new RelativeLayout(appContext);
			this.bottomBar.setBackgroundColor(Color.parseColor("#BF313140"));
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, dpToPx(40.0F));
			// Rule 12 is ALIGN_PARENT_BOTTOM, which pins the 40dp bar to the bottom of the
			// overlay.
			params.addRule(12, -1);
			this.initCloseButton();
			this.initTimerText();
			this.initReplayButton();
			this.initCenterImages();
			this.addView(this.bottomBar, params);
			this.setLayoutParams(fullParams);
		} catch (Exception exception) {
			;
		}
	}

	/**
	 * Converts density-independent pixels to pixels using the static appContext. It throws once
	 * release has cleared that context.
	 */
	private static int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
	}

	/**
	 * The banner height is progress × 0.42 dp, so 50 gives 21dp and 100 gives 42dp, the height of
	 * the center image. Values from 1 to 99 show the loading text with a percent, so 37 shows
	 * "[37%]". Other non-negative values show the completed text, and negative values show the
	 * failed text without changing the height.
	 */
	protected static void updateProgress(int progress) {
		try {
			if (progressParams != null && progress >= 0) {
				progressParams.height = dpToPx((float) (((float) progress) * 0.42D));
			}

			if (progressText != null) {
				if (progress < 100 && progress > 0) {
					progressText.setText(LocalizedStrings.getLoadingVideo() + "[" + progress + "%]");
				} else {
					if (progress >= 0) {
						progressText.setText(LocalizedStrings
								.getLoadingVideoCompleted());
						return;
					}

					progressText.setText(LocalizedStrings
							.getLoadingVideoFailed());
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	private void initCloseButton() {
		try {
			Bitmap bitmap = ImageAssets.getDefaultIcon();
			this.closeButton = new ImageButton(appContext);
			this.closeButton.setId(1001);
			this.closeButton.setImageBitmap(bitmap);
			this.closeButton.setBackgroundColor(0);
			this.closeButton.setScaleType(ScaleType.CENTER_CROP);
			int dpSize = dpToPx(46.0F);
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					dpSize, dpSize);
			// Rule 9 is ALIGN_PARENT_LEFT, so the 46dp close button sits at the left of the bar.
			params.addRule(9);
			params.topMargin = dpToPx(6.0F);
			params.leftMargin = dpToPx(8.0F);
			this.closeButton.setLayoutParams(params);
			this.bottomBar.addView(this.closeButton);
		} catch (Exception exception) {
			;
		}

	}

	private void initReplayButton() {
		try {
			this.replayButton = new ReplayButton(appContext);
			this.replayButton.setId(1003);
			this.replayButton.setScaleType(ScaleType.CENTER_CROP);
			int dpSize = dpToPx(24.0F);
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
					dpToPx(26.0F), dpSize);
			// The button is centered vertically (rule 15) and placed left of the timer text (rule
			// 0 with ID 1004). It starts invisible until playback begins.
			layoutParams.addRule(15, -1);
			layoutParams.addRule(0, 1004);
			layoutParams.rightMargin = dpToPx(2.0F);
			this.replayButton.setLayoutParams(layoutParams);
			this.bottomBar.addView(this.replayButton);
			this.replayButton.setVisibility(4);
			this.replayButton.setOnClickListener(new OverlayClickListener(this));
		} catch (Exception ec) {
			;
		}
	}

	private void initTimerText() {
		try {
			this.timerText = new TextView(appContext);
			this.timerText.setId(1004);
			this.timerText.setTextColor(-1);
			this.timerText.setTextSize(16.0F);
			// Gravity 5 right-aligns the countdown, and rules 15 and 11 center it vertically
			// against the bar's right edge. It stays invisible until setTime is first called.
			this.timerText.setGravity(5);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					this.dpToPx(80.0F), -2);
			layoutParams.addRule(15);
			layoutParams.addRule(11);
			layoutParams.rightMargin = this.dpToPx(8.0F);
			layoutParams.topMargin = this.dpToPx(4.0F);
			this.bottomBar.addView(this.timerText, layoutParams);
			this.timerText.setVisibility(4);
		} catch (Exception exception) {
			;
		}
	}

	private void initCenterImages() {
		progressText = new TextView(appContext);
		progressText.setTextColor(Color.parseColor("#757584"));
		progressText.setTextSize(16);
		progressText.setText(LocalizedStrings.getRequestingVideo());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The loading text sits right of the close button (rule 1 with ID 1001) and is vertically
		// centered in the bar.
		textParams.addRule(1, 1001);
		textParams.addRule(15);
		textParams.leftMargin = dpToPx(8.0F);
		this.bottomBar.addView(progressText, textParams);
		Bitmap bitmap = ImageAssets.getIcon();
		centerImage = new ImageView(appContext);
		centerImage.setId(1005);
		centerImage.setImageBitmap(bitmap);
		centerImage.setBackgroundColor(0);
		centerImage.setScaleType(ScaleType.CENTER_CROP);
		android.widget.RelativeLayout.LayoutParams centerParams = new android.widget.RelativeLayout.LayoutParams(
				dpToPx(230.0F), dpToPx(42.0F));
		// Rule 13 centers the icon in the whole overlay. The banner below uses the same rule and
		// the same 230dp width, so it grows over the icon as its height rises.
		centerParams.addRule(13);
		this.addView(centerImage, centerParams);
		Bitmap banner = ImageAssets.getBanner();
		progressImage = new ImageView(appContext);
		progressImage.setImageBitmap(banner);
		progressImage.setBackgroundColor(0);
		progressImage.setScaleType(ScaleType.CENTER_CROP);
		// height grows with the loading progress
		progressParams = new android.widget.RelativeLayout.LayoutParams(
				dpToPx(230.0F), 0);
		progressParams.addRule(13);
		this.addView(progressImage, progressParams);
	}

	/**
	 * Makes the overlay invisible and lets it take focus, so key events reach it while it is
	 * hidden.
	 */
	public void hide() {
		try {
			this.setVisibility(4);
			this.setFocusable(true);
			this.requestFocus();
		} catch (Exception ec) {
			;
		}
	}

	public void hideCloseButton(boolean bool) {
		if (bool && this.closeButton != null) {
			// Visibility 8 is GONE, so the button also gives up its layout space.
			this.closeButton.setVisibility(8);
		}
	}

	/**
	 * Reverses hide: the overlay and bottom bar become visible (0) and the overlay stops taking
	 * focus.
	 */
	public void show() {
		try {
			this.requestRelayout();
			this.bottomBar.setVisibility(0);
			this.setVisibility(0);
			this.setFocusable(false);
		} catch (Exception ec) {
			;
		}
	}

	protected void requestRelayout() {
		this.requestLayout();
	}

	/**
	 * Hides the loading text, center icon and banner once playback starts. It does nothing after
	 * release has nulled the static text.
	 */
	public void hideContents() {
		try {
			if (progressText != null) {
				progressText.setVisibility(8);
				this.centerImage.setVisibility(8);
				this.progressImage.setVisibility(8);
			}
		} catch (Exception exception) {
			;
		}

	}

	/**
	 * The statics are cleared only when the static progress text is a child of this overlay's bar,
	 * so releasing an older overlay leaves a newer one's loading state intact. Each image's
	 * drawable callback is detached before its bitmap is dropped. The first exception, for example
	 * from a second call after the fields are nulled, ends the method quietly.
	 */
	public void release() {
		try {
			if (progressText != null && progressText.getParent() == this.bottomBar) {
				progressText = null;
				progressParams = null;
				appContext = null;
			}
			this.replayButton.reset();
			this.centerImage.getDrawable().setCallback(null);
			this.centerImage.setImageBitmap((Bitmap) null);

			this.centerImage = null;
			this.progressImage.getDrawable().setCallback(null);
			this.progressImage.setImageBitmap((Bitmap) null);
			this.progressImage = null;
			this.closeButton.getDrawable().setCallback(null);
			this.closeButton.setImageBitmap((Bitmap) null);
			this.closeButton = null;
			this.bottomBar.removeAllViews();
			this.removeAllViews();
		} catch (Throwable throwable) {
			;
		}
	}

	public View getView() {
		return this;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event) ? true : false;
	}

	public void setOnCloseBtnListener(View.OnClickListener onClickListener) {
		if (this.closeButton != null) {
			this.closeButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Shows the countdown on first use and renders the remaining time, e.g. 5 becomes the
	 * remaining label followed by "5" and the seconds unit.
	 */
	public void setTime(int seconds) {
		try {
			if (this.timerText.getVisibility() != 0) {
				this.timerText.setVisibility(0);
			}

			if (this.timerText != null) {
				String text = LocalizedStrings.getRemaining() + seconds
						+ LocalizedStrings.getSecondsUnit();
				this.timerText.setText(text);
			}
		} catch (Exception exception) {
			;
		}

	}
}
