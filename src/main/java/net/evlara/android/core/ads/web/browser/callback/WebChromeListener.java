/*
 * Receives a page's title and the resources it loads.
 */
package net.evlara.android.core.ads.web.browser.callback;

public interface WebChromeListener {

	void onReceivedTitle(CharSequence title);

	void onLoadResource(String url);
}
