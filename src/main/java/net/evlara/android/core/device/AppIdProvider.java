/*
 * Stores and reads the app id and secret in a private SharedPreferences file. The values are
 * normalized with StringUtils before they are written. It also reports the channel id from
 * ConfigValues and the app's version code.
 */
package net.evlara.android.core.device;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.os.settings.ConfigValues;
import net.evlara.android.util.StringUtils;

/**
 * The app id and secret given to AdManager.init, kept in the app's preferences.
 */
public class AppIdProvider {

	private static final String PREFS = "evlara_app";

	private static SharedPreferences prefs(Context context) {
		// Uses the application context, so passing an Activity does not keep it in memory through
		// the preferences.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setCredentials(Context context, String appId, String appSecret) {
		// commit writes synchronously, so getAppId returns the new value as soon as this call
		// returns.
		prefs(context).edit().putString("appId", StringUtils.normalize(appId))
				.putString("appSecret", StringUtils.normalize(appSecret)).commit();
	}

	public static String getAppId(Context context) {
		return prefs(context).getString("appId", null);
	}

	public static String getAppSecret(Context context) {
		return prefs(context).getString("appSecret", null);
	}

	public static String getAppKey(Context context) {
		// Returns the same value as getAppId.
		return getAppId(context);
	}

	public static String getChannelId(Context context) {
		return ConfigValues.getChannelId();
	}

	public static int getVersionCode(Context context) {
		try {
			// Any failure, such as a missing package, gives 0 instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable t) {
			return 0;
		}
	}

	public static boolean isAppIdConfigured(Context context) {
		return !StringUtils.isEmpty(getAppId(context));
	}

	public static boolean hasCredentials(Context context) {
		// True only when both the id and the secret are non-empty.
		return isAppIdConfigured(context) && !StringUtils.isEmpty(getAppSecret(context));
	}
}
