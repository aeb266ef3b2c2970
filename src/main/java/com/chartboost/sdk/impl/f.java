package com.chartboost.sdk.impl;

import android.os.Handler;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the template of impression a from manifest b once its assets are there; c is the error
 * that stopped it, if any.
 */
public class f implements Runnable {
    public final com.chartboost.sdk.Model.Impression a;
    public final JSONObject b;
    public CBError.CBImpressionError c;
    final File html;
    final Map<String, String> assets;
    final Handler handler;

    public f(com.chartboost.sdk.Model.Impression a, JSONObject b, File html, Map<String, String> assets, Handler handler) {
        this.a = a;
        this.b = b;
        this.html = html;
        this.assets = assets;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (c != null) {
            CBLogging.logError("AssetManager", "template not loaded: " + c);
        } else if (html != null) {
            CBLogging.logDebug("AssetManager", "template ready: " + html + " with " + assets.size() + " assets");
        }
    }
}
