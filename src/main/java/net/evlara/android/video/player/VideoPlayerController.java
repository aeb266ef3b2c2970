/*
 * Places a centered VideoView in the given container and drives playback for one VideoInfo: start,
 * pause with saved position, resume and release. It shares an AutoHideOverlayView with touch and
 * system-UI listeners, which show the overlay on tap-up or when the navigation bar reappears.
 * start also reveals the replay button, schedules the overlay's auto-hide and hides its loading
 * contents.
 */
package net.evlara.android.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import net.evlara.android.util.StringUtils;
import net.evlara.android.video.VideoInfo;

public class VideoPlayerController implements OnInfoListener, OnVideoSizeChangedListener {

	AutoHideOverlayView overlay;

	VideoView videoView;

	private Context context;

	int duration;

	private Handler handler;

	int lastUiVisibility;

	boolean paused;

	private int savedPosition;

	private VideoInfo videoInfo;

	public VideoPlayerController(Context context, View view, VideoInfo video, AutoHideOverlayView overlay) {
		this.savedPosition = 0;
		this.paused = false;
		this.lastUiVisibility = 0;
		// -1 means unknown; start overwrites it with the VideoView's duration.
		this.duration = -1;

		try {
			this.context = context;
			this.handler = new Handler(this.context.getMainLooper());
			this.videoView = new VideoView(this.context);
			this.videoInfo = video;
			this.overlay = overlay;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-1, -1);
			// The container must be a ViewGroup; rule 13 centers the full-size video in it.
			// Otherwise the cast throws, the exception is swallowed, and the controller is left
			// without listeners.
			params.addRule(13, -1);
			((ViewGroup) view).addView(this.videoView, params);
			// If no overlay is supplied, a fresh one is built so later calls that use the overlay
			// have an object to act on.
			if (this.overlay == null) {
				this.overlay = new AutoHideOverlayView(this.context);
			}
			this.videoView.setOnTouchListener(new PlayerTouchListener(this));
			this.setupSystemUiListener();
		} catch (Exception excetion) {
			;
		}
	}

	private void setupSystemUiListener() {
		try {
			this.videoView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		} catch (Exception ec) {
			;
		}

	}

	/**
	 * Posts a ProgressUpdater to the main looper after one second, and only once the constructor
	 * has created the handler.
	 */
	public void scheduleShowControls() {
		if (this.handler != null) {
			this.handler.postDelayed(new ProgressUpdater(this), 1000L);
		}
	}

	public void setVideoVisibility(int visibility) {
		try {
			if (this.videoView != null) {
				this.videoView.setVisibility(visibility);
			}
		} catch (Exception ec) {
			;
		}
	}

	public VideoView getVideoView() {
		return this.videoView;
	}

	public boolean start() {
		try {
			if (this.videoView != null) {
				// The remote URL is preferred, and the local path is used only when the URL is
				// empty.
				if (StringUtils.isEmpty(this.videoInfo.remoteUrl)) {
					this.videoView.setVideoPath(this.videoInfo.localPath);
				} else {
					this.videoView.setVideoPath(this.videoInfo.remoteUrl);
				}

				// A StartTask is queued for 500 ms after start is requested.
				this.videoView.postDelayed(new StartTask(this), 500L);
				this.videoView.start();
				// The duration is read right after start and may still be -1 if the media is not
				// prepared yet.
				this.duration = this.videoView.getDuration();
				this.overlay.replayButton.setVisibility(0);
				this.overlay.scheduleAutoHide();
				this.overlay.hideContents();
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Acts only after pause, seeking back to the position saved there before resuming.
	 */
	public void resume() {
		try {
			if (this.videoView != null && this.paused) {
				this.videoView.seekTo(this.savedPosition);
				this.videoView.resume();
				this.paused = false;
			}
		} catch (Exception ec) {
			;
		}
	}

	/**
	 * Saves the current position before suspend releases the player, so resume can seek back to
	 * it.
	 */
	public void pause() {
		try {
			if (this.videoView != null) {
				this.paused = true;
				this.savedPosition = this.videoView.getCurrentPosition();
				this.videoView.suspend();
			}
		} catch (Exception ec) {
			;
		}
	}

	/**
	 * Nulling videoView makes later calls no-ops, so the overlay is released once. start, pause
	 * and resume then do nothing or return false.
	 */
	public void release() {
		if (this.videoView != null) {
			this.videoView.stopPlayback();
			this.videoView.destroyDrawingCache();
			this.videoView = null;
			this.overlay.release();
			System.gc();
		}

	}

	/**
	 * Returning false leaves every info event unhandled.
	 */
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		return false;
	}

	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
	}
}
