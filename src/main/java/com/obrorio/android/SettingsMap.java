/*
 * Wraps a ConfigStore. The copy constructor stores the source's mergedWith(null) result, and toMap
 * turns each key's value into a string, e.g. 5 becomes "5".
 */
package com.obrorio.android;

import com.obrorio.android.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SettingsMap {

    private ConfigStore settings;

    public SettingsMap(ConfigStore parent) {
        settings = parent;
    }

    public SettingsMap(SettingsMap parent) {
        settings = parent.settings.mergedWith((JSONObject) null);
    }

    public Map toMap() {
        Map map = new HashMap();
        Set keys = settings.keys();
        for (Object key : keys) {
            map.put(key, "" + settings.getObject(key.toString(), ""));
        }
        return map;
    }

}
