package com.obrorio.android.config;

import com.obrorio.android.messaging.Message2;

import org.json.JSONObject;

/**
 * A message whose body replaces the config asset named by its type.
 */
final class AssetMessage extends Message2 {
    AssetMessage(String type, JSONObject body) {
        super(type, body);
    }

    final String getAssetName() {
        return getType();
    }
}
