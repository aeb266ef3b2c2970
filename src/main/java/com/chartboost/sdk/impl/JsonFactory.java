/*
 * One shared factory whose methods each return a new empty JSONObject or JSONArray, so separate
 * calls never share a container.
 */
package com.chartboost.sdk.impl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the JSON containers the SDK fills.
 */
public class JsonFactory {
    private static final JsonFactory instance = new JsonFactory();

    public static JsonFactory getInstance() {
        return instance;
    }

    public JSONObject createObject() {
        return new JSONObject();
    }

    public JSONArray createArray() {
        return new JSONArray();
    }
}
