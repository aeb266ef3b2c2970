package com.chartboost.sdk.impl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the JSON containers the SDK fills.
 */
public class g {
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    public JSONObject d() {
        return new JSONObject();
    }

    public JSONArray e() {
        return new JSONArray();
    }
}
