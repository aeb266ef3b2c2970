/*
 * Wraps JSONObject.put so its checked JSONException never reaches callers.
 */
package com.chartboost.sdk.Libraries;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** Puts value under key; a value JSON can't hold is logged and left out. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The log tag names JsonHelper, whose entries pass through here; the failing key is
            // included.
            CBLogging.logError("JsonHelper", "cannot put " + key + ": " + e.getMessage());
        }
    }
}
