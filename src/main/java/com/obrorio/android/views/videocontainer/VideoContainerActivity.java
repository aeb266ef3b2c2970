/*
 * Plays one video described by the intent extras. ContainerArgs carries the settings as a single
 * JSON text in the bundle. onCreate builds a VideoView, a hidden close button and a countdown
 * text, then starts playback. A Tick on the main-looper handler polls the playback position every
 * second. CompletionEvent and videoCompleted make each pixel fire at most once, and closeVideo
 * stops playback and hands over to showEndcap, which either finishes the activity or loads the
 * endcap WebView.
 */
package com.obrorio.android.views.videocontainer;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrorio.android.config.JsonStore;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.WebHost;
import com.obrorio.android.videocache.VideoConfig;
import com.obrorio.android.views.DeferredViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a cached offer video with a countdown and a close button shown after the exit delay,
 * then the endcap page. Pixels go through the SDK's event sink: toi_url when playback starts,
 * ck_url once the completion time is reached, cn_url when closed before the end.
 */
public class VideoContainerActivity extends Activity {
    /** The video to play, passed in the intent extras as one JSON text. */
    public static final class ContainerArgs {
        /**
         * Every setter writes into this object. readFrom copies it back key by key, so keys this
         * class does not know also survive the round trip.
         */
        private final JSONObject json = new JSONObject();
        /**
         * Kept outside the JSON. writeTo adds it under "video" and readFrom rebuilds it from that
         * entry, so it must be set before writeTo.
         */
        private VideoConfig video;

        public final void setReferrer(String referrer) {
            put("referrer", referrer);
        }

        public final void setCompletion(boolean useCd) {
            put("use_cd", useCd);
        }

        public final void setFontAwesomePath(String path) {
            put("font_awesome_path", path);
        }

        public final void setVideoPath(String path) {
            put("video_path", path);
        }

        public final void setVideoConfig(VideoConfig video) {
            this.video = video;
        }

        public final VideoConfig getVideo() {
            return video;
        }

        /**
         * Takes a snapshot of the JSON into the bundle under "container_args", so it must come
         * after all the setters; changes made later are not sent.
         */
        public final void writeTo(Bundle bundle) throws JSONException {
            json.put("video", new JSONObject(video.getPath()));
            bundle.putString("container_args", json.toString());
        }

        /**
         * Fails if the extra is missing or is not JSON, or if it lacks a "video" object. onCreate
         * catches any such failure and finishes.
         */
        static ContainerArgs readFrom(Bundle bundle) throws JSONException {
            ContainerArgs args = new ContainerArgs();
            JSONObject json = new JSONObject(bundle.getString("container_args"));
            for (java.util.Iterator it = json.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                args.put(key, json.get(key));
            }
            // The loop above has already copied "video" as raw JSON; this wraps the same entry as
            // a typed VideoConfig.
            args.video = new VideoConfig(new JsonStore(json.getJSONObject("video")));
            return args;
        }

        final String getString(String key) {
            // A missing key gives an empty string rather than null, so callers such as onCreate
            // never need a null check.
            return json.optString(key, "");
        }

        private void put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // Wrapped as unchecked so that the setters need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Close button and countdown text over the video. */
    static final class ControlsOverlay {
        Button closeButton;
        TextView countdownText;
        String countdownTemplate;
    }

    /** Sends the completion pixel once. */
    final class CompletionEvent {
        /**
         * Set before the pixel is fired, so later ticks and closeVideo see it as sent.
         */
        private boolean sent;

        boolean isSent() {
            return sent;
        }

        void send() {
            sent = true;
            // Uses the vic set in onCreate, so send must not run before onCreate has read the
            // referrer.
            sink.fireCompletionPixel(config.getVideo().getCheckUrl(vic));
        }
    }

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    ContainerArgs config;
    WebView endcapWebView;
    CompletionEvent completionEvent;
    /**
     * Becomes true when the video is closed. It ends the Tick chain and blocks the cancel pixel.
     */
    boolean videoCompleted;
    private final WebHost.EventSink sink = DeferredViewBridge.getInstance().getEventSink();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ControlsOverlay overlay = new ControlsOverlay();
    private VideoView videoView;
    private String vic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            // Any failure here ends the activity before any view is built or any pixel is sent.
            config = ContainerArgs.readFrom(getIntent().getExtras());
        } catch (Exception e) {
            logger.logError(e);
            finish();
            return;
        }
        // The referrer serves as the vic passed to every URL getter of the video config.
        vic = config.getString("referrer");
        VideoConfig video = config.getVideo();
        FrameLayout layout = new FrameLayout(this);
        videoView = new VideoView(this);
        layout.addView(videoView);
        overlay.closeButton = new Button(this);
        overlay.closeButton.setText("Close");
        // Starts invisible. Each Tick checks its visibility to decide whether the exit-delay step
        // still has to run.
        overlay.closeButton.setVisibility(View.INVISIBLE);
        overlay.closeButton.setOnClickListener(new CloseClickListener(this));
        layout.addView(overlay.closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        overlay.countdownText = new TextView(this);
        overlay.countdownTemplate = video.getCdText();
        layout.addView(overlay.countdownText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        completionEvent = new CompletionEvent();
        // The listeners are attached before the path is set and playback starts, so an early error
        // or completion is not missed.
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setVideoPath(config.getString("video_path"));
        videoView.start();
        // The start pixel fires right after start(), without waiting for playback to begin.
        sink.firePixelUrl(video.getToiUrl(vic));
        // The first tick runs on the next pass of the main loop; each tick then re-posts itself.
        handler.post(new Tick());
    }

    /** Once a second: countdown, close button after the exit delay, completion pixel. */
    private final class Tick implements Runnable {
        @Override
        public void run() {
            // Returning without a re-post ends the chain once the activity is finishing or the
            // video is closed.
            if (isFinishing() || videoCompleted) {
                return;
            }
            VideoConfig video = config.getVideo();
            // Whole seconds played, rounded down: a position of 2999 ms gives 2.
            int played = videoView.getCurrentPosition() / 1000;
            Point size = new Point(overlay.countdownText.getRootView().getWidth(), overlay.countdownText.getRootView().getHeight());
            if (config.json.optBoolean("use_cd")) {
                // Seconds remaining, held at 0 or above: a duration of 30 with 12 played gives 18,
                // and 31 played gives 0.
                new CountdownTextCall(overlay, videoView.isPlaying(), Math.max(video.getDuration() - played, 0), 0, size, 0).run();
            }
            // Runs on every tick until the button is visible; with an exit delay of 5 it first
            // runs at the tick where played reaches 5.
            if (played >= video.getExitDelay() && overlay.closeButton.getVisibility() != View.VISIBLE) {
                new CountdownPositionCall(overlay, size, 0, 0).run();
            }
            // A negative completion time turns this pixel off. With a completion time of 15 it
            // fires once, at the first tick where played is 15 or more.
            if (video.getCompletionTime() >= 0 && played >= video.getCompletionTime() && !completionEvent.isSent()) {
                completionEvent.send();
            }
            // Each delay counts from this point, so tick times drift by the time each tick's own
            // work takes.
            handler.postDelayed(this, 1000);
        }
    }

    /** Close pressed: a video closed before its end sends the cancel pixel. */
    final void closeVideo(boolean byUser) {
        videoView.stopPlayback();
        // Only a user close before the end sends the cancel pixel, and only if the completion
        // pixel has not gone out. For example, closing at 20 s with a completion time of 15 sends
        // nothing.
        if (byUser && !videoCompleted && !completionEvent.isSent()) {
            sink.firePixelUrl(config.getVideo().getCnUrl(vic));
        }
        // Set before the endcap step; the next Tick sees it and stops.
        videoCompleted = true;
        showEndcap();
    }

    /** Shows the endcap page, or closes when the video has none. */
    final void showEndcap() {
        String endcapUrl = config.getVideo().getEndcapUrl(vic);
        // A null or empty endcap URL simply ends the activity.
        if (endcapUrl == null || endcapUrl.length() == 0) {
            finish();
            return;
        }
        endcapWebView = new WebView(this);
        endcapWebView.getSettings().setJavaScriptEnabled(true);
        // The client is given the video's app id along with this activity.
        endcapWebView.setWebViewClient(new EndcapWebViewClient(this, config.getVideo().getAppId()));
        endcapWebView.loadUrl(endcapUrl);
        // The view swap goes to ContentViewCall through runOnUiThread, which runs it at once when
        // already on the main thread.
        runOnUiThread(new ContentViewCall(this));
        // The reply to the endcap pixel comes back through EndcapAnswerCallback.
        sink.fireEndcapPixel(config.getVideo().getEndcapCheckUrl(vic), new EndcapAnswerCallback(this));
    }
}
