/*
 * Receives page start, finish and error events from the WebView, which WebCore forwards as they
 * arrive.
 */
package net.evlara.android.core.ads.web.browser.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebCallback {

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
