/*
 * One shared parser that turns text into a JSONObject and leaves malformed or non-object text to
 * the caller as a JSONException.
 */
package com.chartboost.sdk.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final JsonParser instance = new JsonParser();

    public static JsonParser getInstance() {
        return instance;
    }

    public JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }
}
