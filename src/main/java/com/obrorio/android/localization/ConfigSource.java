/*
 * Thin ConfigNode over the localization child store that SdkConfig.getLocalizationConfig passes
 * in; it adds no accessors, and toJson gives null.
 */
package com.obrorio.android.localization;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import org.json.JSONObject;

/**
 * The config's "localization" section: base64 texts under the keys "1" to "4".
 */
public final class ConfigSource extends ConfigNode {
    public ConfigSource(ConfigStore store) {
        super(store);
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }
}
