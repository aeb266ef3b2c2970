/*
 * Keeps one AdManager per application context. init saves the app id and secret through
 * AppIdProvider and registers PackageChangeReceiver.
 */
package net.evlara.android;

import android.content.Context;

import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.sdk.ads.app.install.PackageChangeReceiver;

/**
 * The SDK's entry point: init stores the app's credentials and starts watching package installs.
 */
public class AdManager {

	private static AdManager instance;

	private final Context context;

	private AdManager(Context context) {
		// Keeps the application context, so the singleton never holds on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized AdManager getInstance(Context context) {
		// one per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public void init(String appId, String appSecret) {
		AppIdProvider.setCredentials(context, appId, appSecret);
		PackageChangeReceiver.register(context);
	}

	/**
	 * Both notification switches are fixed to true.
	 */
	public static boolean isDownloadTipsDisplayOnNotification() {
		return true;
	}

	public static boolean isInstallationSuccessTipsDisplayOnNotification() {
		return true;
	}
}
