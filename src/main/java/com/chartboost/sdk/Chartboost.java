/*
 * Static lifecycle hooks that the host activity calls at start, pause, stop and destroy. Each one
 * takes the activity and returns at once, without touching it or any shared state.
 */
package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad service, which is not rebuilt. The app only forwards its host's
 * lifecycle here and never starts or shows an ad, so each call has nothing to do.
 */
public class Chartboost {

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
