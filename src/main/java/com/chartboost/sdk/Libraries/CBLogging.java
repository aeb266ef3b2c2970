/*
 * Thin static wrappers over the platform log at debug, error and warning levels. The warning
 * wrapper also passes the exception, so its stack trace is logged.
 */
package com.chartboost.sdk.Libraries;

import android.util.Log;

public class CBLogging {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logWarning(String tag, String message, Exception e) {
        Log.w(tag, message, e);
    }
}
