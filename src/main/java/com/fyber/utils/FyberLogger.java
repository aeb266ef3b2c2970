/*
 * A static switch gates info and warn; while it is false, its default, both return without writing
 * anything.
 */
package com.fyber.utils;

import android.util.Log;

/**
 * The SDK's own log, off unless turned on.
 */
public class FyberLogger {
	private static boolean logging;

	public static boolean isLogging() {
		return logging;
	}

	public static void info(String tag, String message) {
		if (logging) Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		if (logging) Log.w(tag, message);
	}
}
