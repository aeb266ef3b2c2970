/*
 * A Message whose type also serves as the name of the asset it carries; getAssetName returns that
 * type.
 */
package com.obrorio.android.config;

import com.obrorio.android.messaging.Message;

import org.json.JSONObject;

/**
 * A message whose body replaces the config asset named by its type.
 */
final class AssetMessage extends Message {
    AssetMessage(String type, JSONObject body) {
        super(type, body);
    }

    final String getAssetName() {
        return getType();
    }
}
