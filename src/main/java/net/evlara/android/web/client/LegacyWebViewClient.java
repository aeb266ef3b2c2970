/*
 * Each page callback first runs the WebViewClient default and then calls the PageLoadListener only
 * when it is non-null. Any exception the listener throws is discarded, so page loading continues.
 */
package net.evlara.android.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import net.evlara.android.sdk.web.browser.view.listener.PageLoadListener;

/**
 * Passes page events on to the listener. WebViewFactory picks this client below API level 8.
 */
class LegacyWebViewClient
        extends WebViewClient {
    private PageLoadListener delegate;

    LegacyWebViewClient(PageLoadListener client) {
        this.delegate = client;
    }

    /**
     * Returns null if construction throws; the listener may itself be null, which silences every
     * callback except URL overriding.
     */
    static LegacyWebViewClient create(PageLoadListener listener) {
        try {
            return new LegacyWebViewClient(listener);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        try {
            if (this.delegate != null) {
                this.delegate.onPageFinished(webView, url);
            }
        } catch (Throwable ignored) {
        }
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        try {
            if (this.delegate != null) {
                this.delegate.onPageStarted(webView, url, favicon);
            }
        } catch (Throwable ignored) {
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        try {
            if (this.delegate != null) {
                this.delegate.onReceivedError(webView, errorCode, description, failingUrl);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The listener's answer decides loading: true keeps WebView from loading the URL itself. No
     * null check or catch guards this call, so the listener must be set and its exceptions reach
     * WebView.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return this.delegate.shouldOverrideUrlLoading(webView, url);
    }
}
