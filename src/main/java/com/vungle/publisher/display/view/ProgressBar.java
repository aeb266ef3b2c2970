/*
 * Declares an empty class whose nested Factory holds an Android context and display utilities,
 * both unset here.
 */
package com.vungle.publisher.display.view;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK's ProgressBar: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ProgressBar {
    public static class Factory {
        public Context context;
        public DisplayUtils displayUtils;
    }
}
