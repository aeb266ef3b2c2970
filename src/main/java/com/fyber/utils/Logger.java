/*
 * Always writes info lines to the platform log; there is no switch to turn it off.
 */
package com.fyber.utils;

import android.util.Log;

public class Logger {

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}
}
