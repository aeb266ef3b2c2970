/*
 * A typed view over the stored bus state. It exposes the last processed message id and two child
 * sections, "beacons" and "msgstores". Each child section wraps its part of the same ConfigStore
 * as a further ConfigNode. The section wrappers are created on first access and reused, so their
 * reads and writes go to the child store chosen at that first call.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.download.RetryPolicy;

import org.json.JSONObject;

public final class MessageState extends ConfigNode {
    private BeaconStore beacons;
    private MessageStore msgStores;

    /**
     * Wrapper for the "beacons" child; only its host list is read.
     */
    static final class BeaconStore extends ConfigNode {
        @Override
        public final JSONObject toJson() {
            return null;
        }

        public final String[] getHosts() {
            // Returns the "hosts" array as a String array, or an empty array when the key is
            // absent.
            return (String[]) this.store.getArray("hosts", new String[0], String.class);
        }

        public BeaconStore(ConfigStore store) {
            super(store);
        }
    }

    static final class MessageStore extends ConfigNode {
        private RetryPolicy download;

        @Override
        public final JSONObject toJson() {
            return null;
        }

        public final String[] getHosts() {
            return (String[]) this.store.getArray("hosts", new String[0], String.class);
        }

        /**
         * Wraps the "download" child, or an empty object when absent, as a RetryPolicy on first
         * call and reuses it afterwards.
         */
        public final RetryPolicy getDownload() {
            if (this.download == null) {
                this.download = new RetryPolicy(this.store.getChildStore("download", "{}"));
            }
            return this.download;
        }

        public MessageStore(ConfigStore store) {
            super(store);
        }
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }

    /**
     * Writes go through the store's putLong, so in a ConfigObject tree they reach its listeners as
     * well.
     */
    public final void setLastId(Long l) {
        this.store.putLong("last_id", l);
    }

    public final Long getLastId() {
        // Returns -1 when no id has been stored.
        return this.store.getLong("last_id", Long.valueOf(-1));
    }

    /**
     * Uses an empty object as the fallback when "beacons" is missing, so this never returns a
     * wrapper without a store.
     */
    public final BeaconStore getBeacons() {
        if (this.beacons == null) {
            this.beacons = new BeaconStore(this.store.getChildStore("beacons", "{}"));
        }
        return this.beacons;
    }

    public final MessageStore getMsgStores() {
        if (this.msgStores == null) {
            this.msgStores = new MessageStore(this.store.getChildStore("msgstores", "{}"));
        }
        return this.msgStores;
    }

    public MessageState(ConfigStore store) {
        super(store);
    }
}
