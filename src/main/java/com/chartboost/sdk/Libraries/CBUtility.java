/*
 * Small static helpers: the client header text built from the device's OS release, a new
 * main-thread handler on each call, and one shared Screen that reads the orientation from the
 * system configuration.
 */
package com.chartboost.sdk.Libraries;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class CBUtility {
    private static final Screen screen = new Screen();

    /** The value of the client header: the platform and the SDK's API version. */
    public static String getClientHeader() {
        // Build.VERSION.RELEASE is the device's Android release string, so the header differs from
        // device to device while its trailing part stays fixed.
        return "Chartboost-Android-SDK " + Build.VERSION.RELEASE + " 6.6.1";
    }

    /** A handler on the main thread. */
    public static Handler c() {
        // A new Handler is made on every call, but all of them post to the same main looper, so
        // their tasks run on the main thread.
        return new Handler(Looper.getMainLooper());
    }

    public static Screen a() {
        return screen;
    }

    public static class Screen {
        /** Whether the screen is in portrait. */
        public boolean a() {
            // Resources.getSystem() gives the system-wide configuration rather than an activity's,
            // so this reads the device orientation; a square or undefined orientation counts as
            // not portrait.
            return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }
    }
}
