/*
 * Builds a JSONObject from key/value Entry pairs in one call, e.g. toJsonObject(entry("a", 1),
 * entry("b", "x")) gives {"a":1,"b":"x"}.
 */
package com.chartboost.sdk.Libraries;

import org.json.JSONObject;

public class JsonHelper {

    public static Entry entry(String key, Object value) {
        return new Entry(key, value);
    }

    public static JSONObject toJsonObject(Entry... entries) {
        JSONObject json = new JSONObject();
        for (Entry e : entries) {
            // Going through JsonUtils.put means a value that JSON rejects is logged and skipped
            // while the rest still go in; for a repeated key the last value wins.
            JsonUtils.put(json, e.key, e.value);
        }
        return json;
    }

    public static class Entry {
        final String key;
        final Object value;

        Entry(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
