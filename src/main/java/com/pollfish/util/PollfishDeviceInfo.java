/*
 * Static readers of device, locale, screen and network facts, each reading one platform source at
 * call time with no caching or shared state. Most take the Activity to reach system services or
 * resources, while a few ignore it. Readers wrapped in try return null on a runtime failure
 * instead of throwing. getCarrier, getDeviceId and the screen readers let exceptions reach the
 * caller. getDeviceInfo bundles four build strings into one JSON object.
 */
package com.pollfish.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Reads what a survey request tells about the device. A value the app has no permission or
 * service for is null.
 */
public class PollfishDeviceInfo {

	/**
	 * Reads the Settings.Secure id, from which getDeviceHash derives its value.
	 */
	public static String getDeviceId(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Any RuntimeException here yields null. That includes a SecurityException when the permission
	 * is not granted, or a NullPointerException when there is no telephony service.
	 */
	public static String getImei(Activity activity) {
		try {
			return telephony(activity).getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Goes through the application context for the wifi service. A missing service or permission
	 * surfaces as a RuntimeException and yields null.
	 */
	public static String getMacAddress(Activity activity) {
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Returns the Configuration orientation constant, such as ORIENTATION_PORTRAIT or
	 * ORIENTATION_LANDSCAPE.
	 */
	public static int getOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceName() {
		return Build.DEVICE;
	}

	/** "wifi", "mobile" or "none", from the network interfaces that are up. */
	public static String getConnectionType() {
		// Starts as "none", so a device with no interface that is up and not loopback reports
		// that.
		String type = "none";
		try {
			// Any exception during the scan is caught below, and whatever type was set so far is
			// returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) continue;
				// A wlan interface wins at once. Any other up interface only marks mobile, and the
				// scan goes on in case a wlan one follows. Example: rmnet0 then wlan0 gives
				// "wifi", while rmnet0 alone gives "mobile".
				if (ni.getName().startsWith("wlan")) return "wifi";
				type = "mobile";
			}
		} catch (Exception e) {
			// no interfaces readable
		}
		return type;
	}

	public static String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	public static String getCarrier(Activity activity) {
		// Unlike the other telephony readers this one has no try, so a failure here propagates to
		// the caller.
		return telephony(activity).getNetworkOperatorName();
	}

	public static String getNetworkType(Activity activity) {
		try {
			// Returns the network type int as decimal text rather than a name.
			return String.valueOf(telephony(activity).getNetworkType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getDeviceHash(Activity activity) {
		String id = getDeviceId(activity);
		// Maps the same id to the same name-based, version 3 MD5 UUID on every call, using the
		// platform default charset for the bytes. A null id gives null.
		return id == null ? null : UUID.nameUUIDFromBytes(id.getBytes()).toString();
	}

	public static String getScreenDensity(Activity activity) {
		// Returns densityDpi as decimal text.
		return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
	}

	public static String getScreenSize(Activity activity) {
		// Masks screenLayout to its size bits and returns that size constant's number as text.
		// isTablet applies the same mask.
		return String.valueOf(activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}

	public static String getTimezone(Activity activity) {
		// Ignores the activity and reports the default time zone id at call time.
		return TimeZone.getDefault().getID();
	}

	public static String getIpAddress(Activity activity) {
		try {
			// Returns the first IPv4 address that is not loopback, in interface enumeration order,
			// whether or not the interface is up. It returns null when there is none or on any
			// exception.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
				}
			}
		} catch (Exception e) {
			// no interfaces readable
		}
		return null;
	}

	public static String getNetworkInfo(Activity activity) {
		try {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// String.valueOf turns a null active network into the text "null" rather than a null
			// return.
			return String.valueOf(cm.getActiveNetworkInfo());
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static JSONObject getDeviceInfo(Activity activity) {
		JSONObject info = new JSONObject();
		try {
			// put with a null value removes the mapping, so a null Build field leaves its key out
			// of the object.
			info.put("manufacturer", getManufacturer()).put("model", getDeviceModel())
					.put("device", getDeviceName()).put("os", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			// only string values are put
		}
		return info;
	}

	/** Needs Google Play services, which this build has not. */
	public static String getAdvertiserId(Activity activity) {
		return null;
	}

	/** No push service is registered, so there is no token. */
	public static String getDeviceToken(Activity activity) {
		return null;
	}

	public static Point getScreenResolution(Activity activity) {
		Point size = new Point();
		// getSize writes the display width and height in pixels into the new Point.
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static String getUserAgent() {
		// Reads the http.agent system property, which is null when unset.
		return System.getProperty("http.agent");
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isTablet(Activity activity) {
		// SIZE_LARGE and SIZE_XLARGE compare at or above SIZE_LARGE and count as a tablet, while
		// SIZE_NORMAL does not. This relies on the size constants increasing with screen size.
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Shared lookup for the telephony readers. It does no null check, so callers get a
	 * NullPointerException if the service is absent.
	 */
	private static TelephonyManager telephony(Activity activity) {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
