/*
 * A JsonStore that reports writes. Every successful put, at any depth, is forwarded to the
 * listeners together with the key path from the root object. Child stores created through
 * wrapJson, getChildStore and parseStore share the parent's listener list. So a listener added on
 * the root, as ConfigManager.rebuildMerged does, sees writes made through any descendant.
 * getChildStore also caches children by key, so repeated lookups return the same object and keep
 * its path.
 */
package com.obrorio.android.config;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigObject extends JsonStore {
    /**
     * Child stores by key. A put on that key evicts its entry so the next lookup rebuilds the
     * child.
     */
    private HashMap<String, ConfigStore> cache;
    private ArrayList<ConfigListener> listeners;
    /**
     * Keys leading from the root object to this one. The root has an empty path.
     */
    private String[] path;

    public static class ConfigListener {
        ConfigManager manager;

        ConfigListener(ConfigManager configManager) {
            this.manager = configManager;
        }

        public ConfigListener() {
        }

        /**
         * Records a write into the manager's pending object at the object for the given path,
         * creating it as needed. For example, path ["ads"], key "enabled" and value false add
         * {"ads":{"enabled":false}} to pending.
         */
        public void writeValue(String[] strArr, String str, Object obj) {
            this.manager.log.debug("onChanged");
            this.manager.log.logValue("path", Arrays.toString(strArr) + " key " + str + " val " + obj);
            synchronized (this.manager) {
                if (this.manager.pending == null) {
                    this.manager.pending = new JSONObject();
                }
                try {
                    JSONObject target = JsonStore.getOrCreateObject(this.manager.pending, strArr);
                    // A null value is stored as JSONObject.NULL so that pending holds an explicit
                    // null for the key.
                    if (obj == null) {
                        target.put(str, JSONObject.NULL);
                    } else {
                        target.put(str, obj);
                    }
                } catch (JSONException e) {
                    this.manager.log.logError(e);
                }
            }
            // As in setPending, the save task is requeued once at the front after each write.
            ConfigManager.getScheduler().removeTask(this.manager.saveTask);
            ConfigManager.getScheduler().postAtFront(this.manager.saveTask);
        }
    }

    public ConfigObject() {
        this.path = new String[0];
        this.listeners = new ArrayList();
        this.cache = new HashMap();
    }

    public ConfigObject(JSONObject jSONObject) {
        super(jSONObject);
        this.path = new String[0];
        this.listeners = new ArrayList();
        this.cache = new HashMap();
    }

    private ConfigObject(String str) throws JSONException {
        super(str);
        this.path = new String[0];
        this.listeners = new ArrayList();
        this.cache = new HashMap();
    }

    @Override
    protected final ConfigStore wrapJson(JSONObject jSONObject) {
        ConfigObject configObject = new ConfigObject(jSONObject);
        configObject.listeners = this.listeners;
        return configObject;
    }

    @Override
    protected final boolean putValue(String str, Object obj) {
        boolean putValue = super.putValue(str, obj);
        if (putValue) {
            this.cache.remove(str);
            // Listeners are skipped only when the value is a plain, empty JSONObject, so creating
            // an empty container produces no pending entry.
            if (obj == null || obj.getClass() != JSONObject.class || ((JSONObject) obj).length() != 0) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    ((ConfigListener) it.next()).writeValue(this.path, str, obj);
                }
            }
        }
        return putValue;
    }

    @Override
    public final ConfigStore mergedWith(JSONObject jSONObject) {
        ConfigObject configObject = (ConfigObject) super.mergedWith(jSONObject);
        configObject.path = this.path;
        return configObject;
    }

    @Override
    public final ConfigStore getChildStore(String str, String str2) {
        if (this.cache.containsKey(str)) {
            return (ConfigStore) this.cache.get(str);
        }
        ConfigObject configObject = (ConfigObject) super.getChildStore(str, str2);
        if (configObject != null) {
            configObject.path = Arrays.copyOf(this.path, this.path.length + 1);
            configObject.path[this.path.length] = str;
            configObject.listeners = this.listeners;
        }
        this.cache.put(str, configObject);
        return configObject;
    }

    @Override
    public final ConfigStore parseStore(String str) {
        ConfigObject configObject;
        try {
            configObject = new ConfigObject(str);
        } catch (JSONException e) {
            ObrorioLogger.getRoot().getChild(this).logError(e);
            configObject = new ConfigObject();
        }
        configObject.listeners = this.listeners;
        return configObject;
    }

    public final void addListener(ConfigListener configListener) {
        this.listeners.add(configListener);
    }
}
