/*
 * Builds the bar in its constructor: a row of four buttons with a title and a hidden progress bar,
 * and below it a WebView whose link clicks go to the offer callback. Each button's click calls its
 * own NavigationBarListener. The container drives everything else through package-private methods
 * that show or hide loading, set the title, run script in the navbar page and reset the bar.
 */
package com.obrorio.android.views.webcontainer;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The bar above the offer wall: back, up, reload and close buttons, the page title, a loading
 * indicator, and the navbar page, whose links open offers.
 */
public final class NavigationBarView extends LinearLayout {
    public interface NavigationBarListener {
        void onButtonClicked();
    }

    public interface NavigationBarOfferwallCallback {
        void onOfferSelected(String url);
    }

    public enum ContainerType {
        E_OFFER_CONTAINER
    }

    public enum LoadingState {
        E_LOADING_STARTED, E_LOADING_FINISHED
    }

    final Button back;
    final Button up;
    final Button reload;
    final Button close;
    final TextView title;
    final ProgressBar progress;
    final WebView navbar;
    /**
     * The last state passed to setLoadingState; null until the first call and again after reset.
     */
    LoadingState loadingState;

    NavigationBarView(Context context, NavigationBarListener onBack, NavigationBarListener onUp,
            NavigationBarListener onReload, NavigationBarListener onClose,
            final NavigationBarOfferwallCallback onOffer) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        back = button(row, "Back", onBack);
        up = button(row, "Up", onUp);
        title = new TextView(context);
        // Width 0 with weight 1 makes the title take all the row space left between the buttons.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        progress = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the hidden indicator takes no room in the row.
        progress.setVisibility(GONE);
        row.addView(progress);
        reload = button(row, "Reload", onReload);
        close = button(row, "Close", onClose);
        addView(row);
        navbar = new WebView(context);
        navbar.getSettings().setJavaScriptEnabled(true);
        navbar.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onOffer.onOfferSelected(url);
                // Returning true keeps the navbar WebView on its page; every link navigation goes
                // to the offer callback instead.
                return true;
            }
        });
        addView(navbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the button to the row in call order, so the constructor's call order sets the button
     * order: Back, Up, title, progress, Reload, Close.
     */
    private Button button(LinearLayout row, String text, final NavigationBarListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClicked();
            }
        });
        row.addView(button);
        return button;
    }

    final void loadNavbar(String url) {
        // A null or empty URL leaves the navbar WebView blank.
        if (url != null && url.length() > 0) {
            navbar.loadUrl(url);
        }
    }

    final void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    final void hideLoading() {
        progress.setVisibility(GONE);
    }

    /**
     * Only the state is stored; type and url are accepted but not kept.
     */
    final void setLoadingState(ContainerType type, LoadingState state, String url) {
        loadingState = state;
    }

    /** Runs script sent by the offer wall page in the navbar page. */
    final void navigateToUrl(String script) {
        // Adds the javascript: scheme unless it is already there; for example, "go()" becomes
        // "javascript:go()".
        navbar.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
    }

    final void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Called when an offer closes: hides the indicator and forgets the loading state.
     */
    final void reset() {
        hideLoading();
        loadingState = null;
    }
}
