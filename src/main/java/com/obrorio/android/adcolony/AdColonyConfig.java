/*
 * Wraps one ConfigStore. A null store becomes an empty JsonStore, and getZoneId then returns an
 * empty string.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.config.JsonStore;

/**
 * A flow's third_party_sdks.adcolony settings: zone, app id, client options and availability.
 */
public final class AdColonyConfig {
    public final ConfigStore settings;

    public AdColonyConfig(ConfigStore settings) {
        this.settings = settings == null ? new JsonStore() : settings;
    }

    public final String getZoneId() {
        return settings.getString("zone_id", "");
    }

    /**
     * Writes is_available into the settings, which also changes the JSON text that equals and
     * hashCode compare.
     */
    public final void setAvailable(boolean available) {
        settings.putBoolean("is_available", available);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality compares serialized settings, so two wrappers over identical JSON text are
        // equal and have the same hash code.
        return other instanceof AdColonyConfig
                && settings.toJsonText().equals(((AdColonyConfig) other).settings.toJsonText());
    }

    @Override
    public final int hashCode() {
        return settings.toJsonText().hashCode();
    }
}
