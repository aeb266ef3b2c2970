/*
 * Holds the result of loading one impression's template: the manifest, the html file and the asset
 * map. When run, it logs the error set on it, or that the template is ready.
 */
package com.chartboost.sdk.impl;

import android.os.Handler;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the template of impression from manifest once its assets are there; error is the error
 * that stopped it, if any.
 */
public class TemplateLoader implements Runnable {
    public final com.chartboost.sdk.Model.Impression impression;
    public final JSONObject manifest;
    /**
     * Public and mutable, so set it before run; run checks it first, and an error takes precedence
     * over a present html file.
     */
    public CBError.CBImpressionError error;
    final File html;
    final Map<String, String> assets;
    final Handler handler;

    public TemplateLoader(com.chartboost.sdk.Model.Impression impression, JSONObject manifest, File html, Map<String, String> assets, Handler handler) {
        this.impression = impression;
        this.manifest = manifest;
        this.html = html;
        this.assets = assets;
        this.handler = handler;
    }

    @Override
    public void run() {
        // With no error and no html file run does nothing; when html is set assets must be
        // non-null, because its size is read.
        if (error != null) {
            CBLogging.logError("AssetManager", "template not loaded: " + error);
        } else if (html != null) {
            CBLogging.logDebug("AssetManager", "template ready: " + html + " with " + assets.size() + " assets");
        }
    }
}
