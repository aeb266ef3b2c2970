/*
 * Stores the application context set by init and reports whether the device's API level is at
 * least 10.
 */
package com.fyber.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
	private static Context context;

	/** Android API level 10 and above. */
	public static boolean isDeviceSupported() {
		return Build.VERSION.SDK_INT >= 10;
	}

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
