/*
 * Base for typed views over a ConfigStore. Subclasses read and write through the shared store and
 * supply their own JSON form.
 */
package com.obrorio.android.config;

import com.obrorio.android.logging.ObrorioLogger;

import org.json.JSONObject;

public abstract class ConfigNode {
    public ConfigStore store;
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

    public abstract JSONObject toJson();

    @Override
    public boolean equals(Object obj) {
        // Two nodes are equal only when their classes match and their stores' classes match. The
        // final decision is delegated to the other store's equalsIgnoring, given this node's
        // toJson().
        boolean z = false;
        if (obj != null && getClass() == obj.getClass()) {
            ConfigNode configNode = (ConfigNode) obj;
            if (this.store.getClass() == configNode.store.getClass()) {
                return configNode.store.equalsIgnoring(this.store, toJson());
            }
        }
        return z;
    }

    public String getPath() {
        return this.store.toJsonText();
    }

    @Override
    public String toString() {
        return this.store.toString();
    }

    public ConfigNode(ConfigStore configStore) {
        // A null store is replaced by an empty JsonStore, so store is never null after
        // construction.
        if (configStore == null) {
            configStore = new JsonStore();
        }
        this.store = configStore;
    }
}
