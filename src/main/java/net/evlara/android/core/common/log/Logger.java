/*
 * Writes SDK messages to Android's log under one fixed tag. Formatting never throws out of a log
 * call.
 */
package net.evlara.android.core.common.log;

import android.util.Log;

/**
 * The SDK's log: messages may be format strings with arguments.
 */
public class Logger {

	private static final String TAG = "evlara";

	private static String format(String msg, Object... args) {
		try {
			// Without arguments the message is logged as is, so a literal "%" needs no escaping.
			// For example, a bad pattern such as "%d" given "x" throws inside String.format, and
			// the raw message is logged instead.
			return args == null || args.length == 0 ? msg : String.format(msg, args);
		} catch (Throwable t) {
			return msg;
		}
	}

	public static void error(String msg, Object... args) {
		Log.e(TAG, format(msg, args));
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}

	public static void error(Throwable t) {
		Log.e(TAG, "", t);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}
}
