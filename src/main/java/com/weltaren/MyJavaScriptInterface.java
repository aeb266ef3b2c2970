/*
 * Hands the HTML, session id and ad id from page script straight to PageErrorChecker, together
 * with the activity given at construction.
 */
package com.weltaren;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Bridge registered as "HTMLOUT" in the offer WebView. The script injected by PageErrorChecker
 * hands the page's HTML back here to be checked for known error pages.
 */
public class MyJavaScriptInterface {

	private Activity activity;

	public MyJavaScriptInterface(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Page script can call only the methods that carry this annotation.
	 */
	@JavascriptInterface
	public void processHTML(String html, String sessionId, String adId) {
		PageErrorChecker.checkProcessedHtml(activity, html, sessionId, adId);
	}
}
