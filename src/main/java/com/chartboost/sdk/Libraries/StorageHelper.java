/*
 * Keeps the request manager and shared preferences it was given in final, package-visible fields
 * that are set once in the constructor.
 */
package com.chartboost.sdk.Libraries;

import android.content.SharedPreferences;

import com.chartboost.sdk.impl.RequestManager;

public class StorageHelper {
    final RequestManager requestManager;
    final SharedPreferences prefs;

    public StorageHelper(RequestManager requestManager, SharedPreferences prefs) {
        this.requestManager = requestManager;
        this.prefs = prefs;
    }
}
