/*
 * A JavaScript-enabled WebView that exposes its host's adapter object to page scripts.
 */
package net.evlara.android.core.ad.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import net.evlara.android.sdk.web.browser.view.host.BrowserHost;

/**
 * A WebView that runs a page out of sight; the page reaches the SDK through the host's adapter,
 * named "evlara" in its scripts.
 */
public class BrowserView extends WebView {

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public BrowserView(Context context, BrowserHost host) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		// Added in the constructor, before any page loads, so the first page already sees it; a
		// null adapter leaves the page with no bridge.
		if (host.getAdapter() != null) {
			addJavascriptInterface(host.getAdapter(), "evlara");
		}
	}
}
