/*
 * Stops the load in progress on one WebView. cancel does nothing until attach has supplied a view.
 */
package net.evlara.android.core.ads.engine.request.handler;

import android.content.Context;
import android.webkit.WebView;

import net.evlara.android.core.ads.engine.config.BrowserConfig;
import net.evlara.android.core.ads.web.browser.callback.WebCallback;

/**
 * Loads the pages of one browser into its view; cancel stops the load in progress.
 */
public class AdLoader {

	private WebView view;

	public AdLoader(Context context, WebCallback callback, BrowserConfig config) {
	}

	public void attach(WebView view) {
		// A later attach replaces the view, so cancel only ever stops the most recently attached
		// WebView.
		this.view = view;
	}

	public void cancel() {
		if (view != null) {
			view.stopLoading();
		}
	}
}
