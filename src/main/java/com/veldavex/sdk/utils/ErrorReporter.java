/*
 * Logs everything under one tag; report(String) passes the message through String.valueOf, so a
 * null message logs as "null".
 */
package com.veldavex.sdk.utils;

import android.util.Log;

/**
 * Writes the SDK's unexpected errors and traces to the log.
 */
public class ErrorReporter {
    private static final String TAG = "VeldaVex";

    public static void report(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void report(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }
}
