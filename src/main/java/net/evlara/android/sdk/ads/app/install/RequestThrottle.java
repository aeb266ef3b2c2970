/*
 * Singleton that holds the application context and decides whether a request may go out, by
 * comparing the current time with a static timestamp shared by the class.
 */
package net.evlara.android.sdk.ads.app.install;

import android.content.Context;

public class RequestThrottle {

	private static RequestThrottle instance;
	private Context appContext;
	private static long lastTime = 0;

	private RequestThrottle(Context context) {
		appContext = context.getApplicationContext();
	}

	public static RequestThrottle getInstance(Context context) {
		synchronized (RequestThrottle.class) {
			if (instance == null) {
				instance = new RequestThrottle(context);
			}
			return instance;
		}
	}

	boolean canSend() {
		// Sending is allowed once ten seconds have passed since lastTime.
		if ((lastTime + 10000) > System.currentTimeMillis()) {
			return false;
		}
		return true;
	}
}
