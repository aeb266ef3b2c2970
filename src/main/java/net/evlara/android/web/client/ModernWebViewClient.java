/*
 * Relays WebView page events to a PageLoadListener in the same way as LegacyWebViewClient: the
 * base WebViewClient handling runs first, the listener is called only if non-null, and listener
 * exceptions are swallowed.
 */
package net.evlara.android.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import net.evlara.android.sdk.web.browser.view.listener.PageLoadListener;

/**
 * Passes page events on to the listener. WebViewFactory picks this client at API level 8 and
 * above.
 */
class ModernWebViewClient
        extends WebViewClient {
    private PageLoadListener delegate;

    ModernWebViewClient(PageLoadListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Yields null when construction fails, so callers need a null check.
     */
    static ModernWebViewClient create(PageLoadListener listener) {
        try {
            return new ModernWebViewClient(listener);
        } catch (Throwable e) {
            return null;
        }
    }

    public void onPageFinished(WebView view, String uri) {
        super.onPageFinished(view, uri);

        try {
            if (this.delegate != null) {
                this.delegate.onPageFinished(view, uri);
            }
        } catch (Throwable th) {
        }
    }

    public void onPageStarted(WebView view, String uri, Bitmap favicon) {
        super.onPageStarted(view, uri, favicon);

        try {
            if (this.delegate != null) {
                this.delegate.onPageStarted(view, uri, favicon);
            }
        } catch (Throwable th) {
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String uri) {
        super.onReceivedError(view, errorCode, description, uri);

        try {
            if (this.delegate != null) {
                this.delegate.onReceivedError(view, errorCode, description, uri);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Runs unguarded, unlike the other callbacks: a null listener or an exception from it surfaces
     * to WebView, and a true result stops WebView from loading the URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String uri) {
        return this.delegate.shouldOverrideUrlLoading(view, uri);
    }
}
