/*
 * Holds one public Android context reference that is never set or read here.
 */
package com.vungle.publisher.display.view;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK's DisplayUtils: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class DisplayUtils {
    public Context context;
}
