/*
 * Declares typed getters and setters with fallbacks over one JSON object, plus conversion to JSON
 * and to text. Most default methods forward to a single abstract method: getInt to getInteger;
 * parse, copy, fromJson and fromDefaults to mergedWith; getPath and toJsonString to toJsonText.
 * Only set and get add logic: set picks a typed put method, and get casts the result.
 */
package com.obrorio.android.config;

import java.util.Set;

import org.json.JSONObject;

/**
 * Typed key/value access to one JSON object of the SDK config. JsonStore implements it; the
 * default methods are the other names its callers use for the same operations.
 */
public interface ConfigStore {
    ConfigStore mergedWith(JSONObject template);
    Double getDouble(String key, Double fallback);
    Integer getInteger(String key, Integer fallback);
    Long getLong(String key, Long fallback);
    Boolean getBoolean(String key, Boolean fallback);
    String getString(String key, String fallback);
    Object getObject(String key, Object fallback);
    Object[] getArray(String key, Object[] fallback, Class type);
    Set keys();
    void putBoolean(String key, Boolean value);
    void putJson(String key, JSONObject value);
    void putArray(String key, Object[] values);
    void putDouble(String key, Double value);
    void putInteger(String key, Integer value);
    void putLong(String key, Long value);
    void putString(String key, String value);
    void appendToArray(String key, Object value);
    void remove(String key);
    boolean equalsIgnoring(ConfigStore what, JSONObject ignore);
    boolean contains(String key);
    boolean hasObject(String key);
    /**
     * getChild and getNode both route here, so all three behave identically.
     */
    ConfigStore getChildStore(String key, String defaultValue);
    JSONObject toJson();
    String toJsonText();

    default ConfigStore getChild(String key, String defaultValue) {
        return getChildStore(key, defaultValue);
    }

    default ConfigStore getNode(String key, String defaultValue) {
        return getChildStore(key, defaultValue);
    }

    default boolean has(String key) {
        return contains(key);
    }

    default Integer getInt(String key, Integer fallback) {
        return getInteger(key, fallback);
    }

    default void putInt(String key, Integer value) {
        putInteger(key, value);
    }

    default void put(String key, JSONObject value) {
        putJson(key, value);
    }

    /** Stores a number, string or boolean under its own type; null removes the key. */
    default void set(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof Integer) {
            putInteger(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Number) {
            putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            // Any other value, including a JSONObject or a custom type, is stored as its toString
            // text, not as a nested object.
            putString(key, value.toString());
        }
    }

    /** The stored value as it is, or fallback when the key is absent. */
    @SuppressWarnings("unchecked")
    default <T> T get(String key, T fallback) {
        // The cast is unchecked, so a stored value of another type raises ClassCastException only
        // where the caller uses it as T.
        return (T) getObject(key, fallback);
    }

    default ConfigStore copy(JSONObject template) {
        return mergedWith(template);
    }

    default ConfigStore parse(JSONObject template) {
        // AdManager builds each stored config with parse(null), so changing mergedWith changes
        // what applyConfig keeps.
        return mergedWith(template);
    }

    default ConfigStore fromJson(JSONObject template) {
        return mergedWith(template);
    }

    default ConfigStore fromDefaults(JSONObject template) {
        return mergedWith(template);
    }

    default String getPath() {
        return toJsonText();
    }

    default Set keySet() {
        return keys();
    }

    default String toJsonString() {
        return toJsonText();
    }

    default JSONObject getJson() {
        return toJson();
    }
}
