/*
 * Reads device and build identifiers and turns every missing or failing lookup into an empty
 * string instead of null or an exception. The advertising id is the one value fetched
 * asynchronously. Until it is stored, each call hands an AdvertisingIdFetcher to the shared
 * ExecutorProvider pool and returns "". Once the field holds a value, calls return it directly.
 */
package net.evlara.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's identifiers as the SDK reports them. Values the system withholds read as "".
 */
public class AdvertisingIdStore {

	/**
	 * Null means no id has been stored yet; package-private so code in this package can fill it
	 * in.
	 */
	static String advertisingId;

	public static String getDeviceId(Context context) {
		return "";
	}

	public static String getAndroidId(Context context) {
		try {
			// ANDROID_ID can come back null; that and any exception both give "", so callers never
			// see null.
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Throwable t) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getMacAddress(Context context) {
		try {
			// A missing WifiManager, a missing permission or any other failure is caught below and
			// gives "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable t) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getBackupId(Context context) {
		// Build.SERIAL can be null or the Build.UNKNOWN placeholder; both become "".
		return Build.SERIAL == null || Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
	}

	/** The Play Services advertising id once fetched in the background; "" until then. */
	public static String getAdvertisingId(Context context) {
		// Every call made before the id is stored queues another fetch, so several early calls
		// queue several fetches.
		if (advertisingId == null) {
			// Only the application context is handed to the background task, not the caller's
			// context.
			ExecutorProvider.getExecutor().execute(new AdvertisingIdFetcher(context.getApplicationContext()));
			return "";
		}
		return advertisingId;
	}

	public static String getLegacyAdvertisingId(Context context) {
		return "";
	}

	public static String getHardwareInfo() {
		// Joined with no separator, so the manufacturer, model and hardware names run together in
		// one string.
		return Build.MANUFACTURER + Build.MODEL + Build.HARDWARE;
	}

	public static String getOsInfo() {
		return Build.VERSION.RELEASE;
	}

	public static String getBuildInfo() {
		return Build.FINGERPRINT;
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
}
