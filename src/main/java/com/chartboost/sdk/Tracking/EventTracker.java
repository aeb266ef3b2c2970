/*
 * Formats each event as one info line in the platform log. trackCacheEvents is a fixed-category
 * shortcut into trackEvent, and the static trackException logs at error level, naming the class
 * and method.
 */
package com.chartboost.sdk.Tracking;

import android.content.SharedPreferences;
import android.util.Log;

import com.chartboost.sdk.Model.SdkConfig;
import com.chartboost.sdk.impl.RequestManager;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Writes the SDK's events to the log.
 */
public class EventTracker {
    /**
     * Request manager, shared config reference and preferences are stored once in the constructor
     * and never reassigned.
     */
    final RequestManager requestManager;
    final AtomicReference<SdkConfig> config;
    final SharedPreferences prefs;

    public EventTracker(RequestManager requestManager, AtomicReference<SdkConfig> config, SharedPreferences prefs) {
        this.requestManager = requestManager;
        this.config = config;
        this.prefs = prefs;
    }

    public void trackEvent(String category, String action, String label, String location, String adType,
                           String adId, JSONObject data) {
        // String concatenation turns null arguments into the text null, e.g. a cache event logs
        // cache/sizes/null null null null followed by the JSON.
        Log.i("EventTracker", category + "/" + action + "/" + label + " " + location + " " + adType + " " + adId + " " + data);
    }

    /** Events about the cache, such as its folders' sizes. */
    public void trackCacheEvents(JSONObject events) {
        trackEvent("cache", "sizes", null, null, null, null, events);
    }

    /**
     * Static, so it can be called without a tracker; getSimpleName gives the bare class name, e.g.
     * Foo.run for class Foo and method run.
     */
    public static void trackException(Class origin, String method, Exception e) {
        Log.e("EventTracker", origin.getSimpleName() + "." + method, e);
    }
}
