/*
 * Returns Build.MANUFACTURER, substituting "Unknown" only when that field is null.
 */
package com.solrozo.superrewards;

import android.os.Build;

/**
 * The platform the app runs on, named by the device maker.
 */
public class Platform {

    public static String getName() {
        return Build.MANUFACTURER == null ? "Unknown" : Build.MANUFACTURER;
    }
}
