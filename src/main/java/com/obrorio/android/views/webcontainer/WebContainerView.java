/*
 * Stacks the navigation bar, hidden in popup mode, over a weighted wall WebView whose JavaScript
 * interface reports flow ids and rewards. Bar listeners call goBack, navigateUp, resetView and
 * openUrl, which switch between the wall and an offer WebView added in the same weighted slot.
 * popupWebView and webView are either both null or both the open offer view, while defaultWebView
 * stays the wall. Dialog and page callbacks change fields through the static helpers, and the
 * follow-up steps of load and loadPage are posted to a main-looper handler.
 */
package com.obrorio.android.views.webcontainer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obrorio.android.localization.LocalizedStrings;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.views.DeferredViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offer wall screen: the navigation bar over the wall page (offerwallContainer). An offer
 * opened from the navbar shows in popupWebView over the wall until the user goes back or up.
 * The wall page reaches the SDK through the "Android" JavaScript interface.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebContainerView extends LinearLayout {
    /** Told when the page asks to close and which flow the user picked. */
    public interface WebContainerListener {
        void closeOfferwallView(String status);

        void setFlowId(String flowId);

        void setCustomerFlowId(String customerFlowId);
    }

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    final boolean popup;
    final String touchpoint;
    String containerConfig;
    WebView offerwallContainer;
    WebView defaultWebView;
    WebView popupWebView;
    WebView webView;
    NavigationBarView navigationBar;
    String url;
    String title;
    String contentUrl;
    int contentHeight;
    int targetHeight;
    /**
     * Stops retryLoad from stacking dialogs. Nothing here clears it; it can only be reset through
     * setDialogShowing.
     */
    boolean dialogShowing;
    private WebContainerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebContainerView(Context context, boolean popup, String vic, String containerConfig) {
        super(context);
        setOrientation(VERTICAL);
        this.popup = popup;
        this.touchpoint = vic;
        this.containerConfig = containerConfig;
        navigationBar = new NavigationBarView(context, new NavigationBackListener(this),
                new NavigationUpListener(this), new NavigationReloadListener(this),
                new NavigationCloseListener(this), new OfferLinkListener(this, context));
        // In popup mode the bar is GONE, so the wall takes the whole height.
        navigationBar.setVisibility(popup ? GONE : VISIBLE);
        addView(navigationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        offerwallContainer = createWebView(context);
        // Only the wall gets the bridge; offer views made by createWebView do not.
        offerwallContainer.addJavascriptInterface(new PageBridge(), "Android");
        defaultWebView = offerwallContainer;
        // Height 0 with weight 1 lets the wall fill the space below the bar.
        addView(offerwallContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebContainerView(Context context, String vic, String containerConfig) {
        this(context, false, vic, containerConfig);
    }

    private WebView createWebView(Context context) {
        WebView view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new ContainerWebViewClient(this, this));
        // The chrome client depends on whether a container config was given at construction.
        view.setWebChromeClient(containerConfig == null ? new QuotaUpdateChromeClient(this) : new ConsoleSelectorChromeClient(this));
        view.setOnTouchListener(new TouchFocusListener(this));
        return view;
    }

    public final void setOnEventListener(WebContainerListener listener) {
        this.listener = listener;
    }

    /** Loads the wall page and the navbar page; a selector flow's config is then handed in. */
    public final void load(String url, String navUrl) {
        // Stored so that navigateUp can return to the wall's first page.
        this.url = url;
        navigationBar.loadNavbar(navUrl);
        offerwallContainer.loadUrl(url);
        if (containerConfig != null) {
            // Posted, so the config step runs after this call returns, once the page load has
            // already been started.
            handler.post(new ContainerConfigRunnable(new ContainerConfigHolder(this)));
        }
    }

    public final void loadUrls(String url, String navUrl) {
        load(url, navUrl);
    }

    public final void loadPage(String url, String title) {
        // url and title are stored at once, but the load itself runs later on the main handler.
        this.url = url;
        this.title = title;
        handler.post(new LoadUrlRunnable(this, url, title));
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public final void hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }

    /** Back: the open offer's history, then the wall's; with none left the view closes. */
    public final void goBack() {
        // Back order: the open offer's history, then closing the offer, then the wall's history.
        if (popupWebView != null) {
            if (popupWebView.canGoBack()) {
                popupWebView.goBack();
            } else {
                resetView();
            }
        } else if (offerwallContainer.canGoBack()) {
            offerwallContainer.goBack();
        } else {
            // With no history anywhere, back asks the listener to close the whole container.
            closeView(this);
        }
    }

    /** Up: back to the wall's own first page. */
    public final void navigateUp() {
        offerwallContainer.loadUrl(url);
    }

    /** Closes an open offer and shows the wall again. */
    public final void resetView() {
        if (popupWebView != null) {
            removeView(popupWebView);
            // Removed from the layout before it is destroyed.
            popupWebView.destroy();
            popupWebView = null;
            // Cleared together with popupWebView, since both name the same offer view.
            webView = null;
        }
        offerwallContainer.setVisibility(VISIBLE);
        navigationBar.reset();
    }

    /** Opens an offer over the wall. */
    public final void openUrl(Context context, String url) {
        // Any earlier offer is destroyed first, so at most one offer view exists at a time.
        resetView();
        popupWebView = createWebView(context);
        webView = popupWebView;
        // GONE hands the weighted slot to the offer view.
        offerwallContainer.setVisibility(GONE);
        addView(popupWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        popupWebView.loadUrl(url);
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Back is always consumed, even when goBack ends up closing the view.
            return true;
        }
        return false;
    }

    public final void saveInstanceState(Bundle state) {
        // Only the wall's WebView state and the title are saved; an open offer is not.
        offerwallContainer.saveState(state);
        state.putString("title", title);
    }

    public final void restoreInstanceState(Bundle state) {
        offerwallContainer.restoreState(state);
        title = state.getString("title");
    }

    /** Asks whether to reload a page that failed to load. */
    public final void retryLoad(BaseWebViewClient client) {
        if (dialogShowing) {
            return;
        }
        // Set before the dialog is built; later failures are ignored until something calls
        // setDialogShowing(false).
        dialogShowing = true;
        ResetDialogClickListener onClick = new ResetDialogClickListener(this, client);
        // Not cancelable, so only the two buttons end the dialog; both go to the same listener.
        new AlertDialog.Builder(getContext())
                .setTitle(LocalizedStrings.getString("webViewErrorDialogTitle"))
                .setMessage(LocalizedStrings.getString("webViewErrorDialogQuestion"))
                .setPositiveButton(LocalizedStrings.getString("webViewErrorDialogReload"), onClick)
                .setNegativeButton(LocalizedStrings.getString("webViewErrorDialogClose"), onClick)
                .setCancelable(false)
                .show();
    }

    static void closeView(WebContainerView view) {
        view.logger.debug("close");
        if (view.listener != null) {
            // Without a listener the close request is only logged.
            view.listener.closeOfferwallView("closed");
        }
    }

    static void shareUrl(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK is set on both the intent and the chooser, so this can start from a context
        // that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static void setDialogShowing(WebContainerView view, boolean showing) {
        view.dialogShowing = showing;
    }

    static void setContentUrl(WebContainerView view, String url) {
        view.contentUrl = url;
    }

    static void animateHeight(final WebContainerView view, int height, int durationMs) {
        // targetHeight holds the end value at once, while the real height gets there over
        // durationMs; for example, 800 goes to 400 over 300 ms.
        view.targetHeight = height;
        ValueAnimator animator = ValueAnimator.ofInt(view.offerwallContainer.getHeight(), height);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.offerwallContainer.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                // Setting the params again on each frame triggers a new layout at the animated
                // height.
                view.offerwallContainer.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /** What the wall page calls: the flow the user chose, and the rewards it issued. */
    final class PageBridge {
        /**
         * JavaScript interface methods run on a WebView background thread, not on the main thread.
         */
        @JavascriptInterface
        public void setFlowId(String flowId) {
            // Calls from the page before a listener is set are dropped.
            if (listener != null) {
                listener.setFlowId(flowId);
            }
        }

        @JavascriptInterface
        public void setCustomerFlowId(String customerFlowId) {
            if (listener != null) {
                listener.setCustomerFlowId(customerFlowId);
            }
        }

        /** json: {"rewards":[{"reward_id","amount","completion_ids":"1,2"}]} */
        @JavascriptInterface
        public void onRewards(String json) {
            try {
                // Valid JSON goes to the bridge whole; malformed JSON is only logged.
                DeferredViewBridge.getInstance().dispatch(new JSONObject(json));
            } catch (JSONException e) {
                logger.logError(e);
            }
        }
    }
}
