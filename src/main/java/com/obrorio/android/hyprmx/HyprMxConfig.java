/*
 * Read-only view of one flow's settings. When the keys are absent, timeout defaults to 30 seconds
 * and is_available to false; every read goes to the store, so nothing is cached.
 */
package com.obrorio.android.hyprmx;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import org.json.JSONObject;

/**
 * A flow's third_party_sdks.hyprmx settings: init timeout and availability.
 */
public final class HyprMxConfig extends ConfigNode {
    public HyprMxConfig(ConfigStore store) {
        super(store);
    }

    public final int getTimeoutSeconds() {
        return store.getInteger("timeout", 30);
    }

    public final boolean isAvailable() {
        return store.getBoolean("is_available", false);
    }

    public final HyprMxConfig copy() {
        // The copy wraps whatever store mergedWith(null) returns.
        return new HyprMxConfig(store.mergedWith(null));
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }
}
