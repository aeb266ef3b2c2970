/*
 * Returning false from shouldOverrideUrlLoading makes the WebView load each new URL itself.
 */
package net.evlara.android.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Redirects stay in the view, so the page can reach its download. */
class ViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
