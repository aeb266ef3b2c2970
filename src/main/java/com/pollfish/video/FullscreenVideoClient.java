/*
 * Plays a web view's HTML5 fullscreen video inside a given container and turns JS prompts into
 * Java method calls. When the page asks for fullscreen, onShowCustomView lays the supplied
 * FrameLayout over the container, locks the orientation and hooks the inner VideoView's player
 * events. Completion, a player error or exitFullscreen all go through onHideCustomView, which
 * stops the video, removes the layer, restores the orientation and notifies the listener. The
 * fullscreen flag, layer and callback are shared state that show sets and hide clears. A loading
 * view is shown while video buffers and hidden once the player is prepared.
 */
package com.pollfish.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenVideoClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private SurveyWebView bridge;
    private FullscreenListener listener;
    private ViewGroup container;
    private View loadingView;
    /**
     * True between a handled onShowCustomView and the matching onHideCustomView, and it guards
     * hide so teardown runs only once.
     */
    private boolean fullscreen;
    private FrameLayout fullscreenContainer;
    private CustomViewCallback customViewCallback;
    private VideoView videoView;
    // -2 means no orientation was captured from the activity
    private int originalOrientation = -2;
    /**
     * Weak reference so this client does not keep the activity alive, which means getActivity can
     * return null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Target of JS prompt calls: onJsPrompt looks up its public methods by name, and nothing is
     * dispatched unless jsEnabled is set.
     */
    private Object jsHandler;
    private String jsPrefix;
    private boolean jsEnabled = false;
    /**
     * Applied to the fullscreen layer only when it differs from white, which needs a successful
     * setContainerColor.
     */
    private int backgroundColor = Color.WHITE;

    /**
     * Leaves all views and the activity unset, so getActivity returns null and no loading view is
     * used.
     */
    public FullscreenVideoClient() {}

    public FullscreenVideoClient(Activity activity, ViewGroup container, View loadingView, SurveyWebView bridge) {
        this.container = container;
        this.loadingView = loadingView;
        this.bridge = bridge;
        this.fullscreen = false;
        this.activityRef = new WeakReference<>(activity);

        if (activity != null) {
            // Captured once here and restored on every hide.
            originalOrientation = activity.getRequestedOrientation();
        }
    }

    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }

    public void setJsHandler(Object jsHandler, String jsPrefix, boolean jsEnabled) {
        this.jsHandler = jsHandler;
        this.jsPrefix = jsPrefix;
        this.jsEnabled = jsEnabled;
    }

    public void setContainerColor(String color) {
        if (null == loadingView) {
            return;
        }

        try {
            // backgroundColor changes only when parsing succeeds. On failure the loading view
            // turns white, but any earlier custom color is still used for the fullscreen layer.
            // For example, "#FF0000" is applied to both, while "not-a-color" throws
            // IllegalArgumentException.
            backgroundColor = Color.parseColor(color);
            loadingView.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            loadingView.setBackgroundColor(Color.WHITE);
        } catch (Exception ignored) {
            // The color string or some of its parts could not be parsed to a valid integer
            loadingView.setBackgroundColor(Color.WHITE);
        }
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public Activity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    /**
     * Returns true only if a fullscreen layer was showing and has now been torn down, and false
     * when nothing was open.
     */
    public boolean exitFullscreen() {
        if (this.fullscreen) {
            onHideCustomView();
            return true;
        }

        return false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Called by the web view while video buffers. It shows the loading view and runs the
        // page's playVideo script on each call, and onPrepared hides the view again.
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            if (bridge != null) {
                bridge.loadUrl("javascript:Pollfish.mobile.interface.playVideo();");
            }
            return this.loadingView;
        }

        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion, so a playback error also
        // leaves fullscreen.
        return false;
    }

    @Override
    public void onHideCustomView() {
        // The orientation is restored even when not fullscreen, but only if one was captured and
        // only on API 18 or later, matching the level at which show locks it.
        if (originalOrientation != -2) {
            Activity activity = getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity != null) {
                activity.setRequestedOrientation(originalOrientation);
            }
        }

        if (this.fullscreen) {
            // Stops and suspends the player before its layer is removed from the container.
            if (null != videoView) {
                videoView.pause();
                videoView.stopPlayback();
                videoView.suspend();
            }

            container.removeView(fullscreenContainer);

            // onCustomViewHidden is invoked only for callback classes whose name lacks
            // ".chromium."; for those classes it is skipped.
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }

            // State is reset before the listener is notified, so isFullscreen already reports
            // false inside onFullscreenChanged.
            this.fullscreen = false;
            this.fullscreenContainer = null;
            this.customViewCallback = null;
            if (this.listener != null) {
                listener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Handle incoming messages from JS
        if (jsEnabled && !TextUtils.isEmpty(message) && message.startsWith(jsPrefix)) {
            try {
                JSONObject jsonObject = new JSONObject(message.substring(jsPrefix.length()));
                String name = jsonObject.getString("name");

                // The first public method whose name matches is invoked, and overloads are not
                // tried by argument count. A count or type mismatch throws
                // IllegalArgumentException, which ends the search and returns false. Example: with
                // prefix "js:", the message js:{"name":"foo","args":[1,"x"]} calls foo("1","x")
                // and confirms {"result": returned value}.
                for (Method method: jsHandler.getClass().getMethods()) {
                    if (method.getName().equals(name)) {
                        final JSONArray args = jsonObject.getJSONArray("args");
                        Object[] myObjects = new Object[args.length()];
                        for (int i = 0; i < args.length(); i++) {
                            // Arguments are always passed on as strings
                            myObjects[i] = args.get(i).toString();
                        }
                        Object returnValue = method.invoke(jsHandler, myObjects);
                        JSONObject jsonReturn = new JSONObject();
                        jsonReturn.put("result", returnValue);
                        result.confirm(jsonReturn.toString());
                        return true;
                    }
                }
            } catch (IllegalArgumentException|IllegalAccessException|InvocationTargetException|JSONException ignored) {}

            // Returning false lets the web view handle the prompt itself, for example when no
            // method matches or the JSON is malformed.
            return false;
        }

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Overload taking a requested orientation. That orientation is ignored, and the show path
     * locks the current orientation instead.
     */
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are taken over. Any other view leaves the state unchanged
        // and the callback unused.
        if (view instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) view;
            View focusedChild = fl.getFocusedChild();

            this.fullscreen = true;
            this.fullscreenContainer = fl;
            this.customViewCallback = callback;

            if (backgroundColor != Color.WHITE) {
                try {
                    fullscreenContainer.setBackgroundColor(backgroundColor);
                } catch (IllegalArgumentException ignored) {
                } catch (Exception ignored) {
                }
            }

            container.addView(this.fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.fullscreenContainer.bringToFront();

            if (originalOrientation != -2) {
                Activity activity = getActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Locks the current orientation while fullscreen, and onHideCustomView later
                    // restores the captured value.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
            }

            // Only a focused VideoView gets player listeners, so prepare, completion and error
            // handling fire only for it.
            if (focusedChild instanceof VideoView) {
                videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (bridge != null && bridge.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                // Nothing is done for SurfaceView based players
            }

            if (this.listener != null) {
                listener.onFullscreenChanged(true);
            }
        }
    }

    /**
     * Receives true after the layer is shown and false after it is torn down.
     */
    public interface FullscreenListener {

        void onFullscreenChanged(boolean isFullscreen);
    }
}
