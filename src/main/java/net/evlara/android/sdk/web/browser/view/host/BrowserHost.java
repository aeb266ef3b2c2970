/*
 * Carries the settings a browser view is built with. Every setter stores its value as given, null
 * included; nothing is checked, copied or synchronized, so the holder should be filled before a
 * view reads it.
 */
package net.evlara.android.sdk.web.browser.view.host;

import android.app.Activity;
import android.webkit.WebChromeClient;

import net.evlara.android.core.ad.browser.view.callback.BrowserCallback;
import net.evlara.android.core.ad.web.adapter.browser.WebRequestAdapter;

/**
 * What a browser view runs in: its activity (none for a page loaded in the background), who hears
 * of its progress and title, and the adapter and callback of a background page.
 */
public class BrowserHost {

	private Activity activity;
	/**
	 * Receives page progress and title through WebChromeClient's callbacks.
	 */
	private WebChromeClient progressListener;
	private int priority;
	private WebRequestAdapter adapter;
	private BrowserCallback listener;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebChromeClient getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(WebChromeClient progressListener) {
		this.progressListener = progressListener;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public WebRequestAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WebRequestAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListener(BrowserCallback listener) {
		this.listener = listener;
	}
}
