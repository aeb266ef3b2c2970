/*
 * Lists four typeface choices; fromOrdinal turns a stored number back into one.
 */
package com.weltaren.model;

import android.util.Log;

import com.weltaren.Weltaren;

public enum WeltarenTypeface {
    DEFAULT, MONOSPACE, SANS_SERIF, SERIF;

    public static boolean isValidOrdinal(int ordinal) {
        return (ordinal >= 0 && ordinal < values().length);
    }

    public static WeltarenTypeface fromOrdinal(int ordinal) {
        // Out-of-range values such as -1 or 4 fall back to DEFAULT instead of throwing.
        if(!isValidOrdinal(ordinal)) {
            return DEFAULT;
        }
        WeltarenTypeface weltarenTypeface = values()[ordinal];
        if(Weltaren.verbose) {
            Log.i("WBDTypeface", "WBDTypeface: " + weltarenTypeface.toString());
        }
        return weltarenTypeface;
    }
}
