/*
 * Reads the default WebView user agent on the Android main thread, which creating a WebView
 * requires. When called from another thread, it posts the load to the main looper. The stored
 * callback runs on the main thread after the user agent is stored, and getUserAgent returns null
 * until then.
 */
package com.obrorio.android.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.obrorio.android.logging.ObrorioLogger;

public final class UserAgentProvider {
	private Context context;
	private Runnable onReady;
	private String userAgent;
	private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
	
	public UserAgentProvider(Context context) {
		this.context = context;
	}
	
	final void loadUserAgent() {
		userAgent = (new WebView(context)).getSettings().getUserAgentString();
		logger.verbose("" + userAgent);
		onReady.run();
	}
	
	public final String getUserAgent() {
		return userAgent;
	}

	public final void requestUserAgent(Runnable onReady) {
		// The callback is kept in one field, so a second request made before loading finishes
		// replaces the first callback.
		this.onReady = onReady;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			loadUserAgent();
		} else {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new UserAgentLoader(this));
		}
	}
}
