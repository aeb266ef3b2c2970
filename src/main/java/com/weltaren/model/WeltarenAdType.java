/*
 * Lists the offer conversion types in the order numeric conversionType values index, with
 * AUTO_SELECT at 0 as the fallback.
 */
package com.weltaren.model;

import android.util.Log;

public enum WeltarenAdType {
    AUTO_SELECT,
    PURCHASE,                           // 1
    FREE_TRIAL,                         // 2
    REGISTRATION,                       // 3
    MOBILE_CONTENT,                     // 4
    VIDEO,                              // 5
    APP_INSTALL;                        // 6

    public static final String TAG = "WeltarenAdType";

    public static boolean isValidOrdinal(int ordinal) {
        return (ordinal >= 0 && ordinal < values().length);
    }

    /**
     * Unchecked index: an ordinal failing isValidOrdinal throws ArrayIndexOutOfBoundsException.
     * Logs even when verbose is off.
     */
    public static WeltarenAdType fromOrdinal(int ordinal) {
        WeltarenAdType type = values()[ordinal];
        Log.i(TAG, "WeltarenAdType: " +  type.toString());
        return type;
    }

    /**
     * Gives the name and ordinal, e.g. "VIDEO 5".
     */
    @Override
    public String toString() {
        return name() + " " + ordinal();
    }
}
