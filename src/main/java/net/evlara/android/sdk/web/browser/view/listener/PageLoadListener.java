/*
 * Matches WebViewClient's page start, finish, error and url-override callbacks, so a listener can
 * follow a browser view's page loads.
 */
package net.evlara.android.sdk.web.browser.view.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageLoadListener {

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	boolean shouldOverrideUrlLoading(WebView view, String url);
}
