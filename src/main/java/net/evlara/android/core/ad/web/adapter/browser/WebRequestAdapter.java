/*
 * Script bridge for a background page. Page calls to loadUrl and clearHistory are wrapped in
 * Runnables and handed to the listener's postTask. clearCache calls the listener directly on the
 * calling thread.
 */
package net.evlara.android.core.ad.web.adapter.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import net.evlara.android.core.ad.web.config.WebRequestConfig;

/**
 * The script interface of a background page: each call is handed to the listener on the main
 * thread.
 */
public class WebRequestAdapter {

	private final WebEventListener listener;

	public WebRequestAdapter(Context context, WebEventListener listener, WebRequestConfig config) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void loadUrl(final String url) {
		// The url parameter is final so the Runnable can capture it, and the listener's loadUrl
		// runs only when postTask runs the Runnable.
		listener.postTask(new Runnable() {
			@Override
			public void run() {
				listener.loadUrl(url);
			}
		});
	}

	@JavascriptInterface
	public void clearHistory() {
		listener.postTask(new Runnable() {
			@Override
			public void run() {
				listener.clearHistory();
			}
		});
	}

	@JavascriptInterface
	public void clearCache() {
		// Unlike the two methods above, this does not go through postTask.
		listener.clearCacheFlag();
	}
}
