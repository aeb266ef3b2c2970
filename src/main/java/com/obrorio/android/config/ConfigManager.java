/*
 * Keeps five JSON config layers, one per Scope, in an array indexed by each scope's priority, and
 * derives one merged ConfigObject from them. Layers arrive in four ways: restored from a
 * ConfigSource at startup, built by DefaultConfigTask, pushed as asset updates through
 * AssetUpdater, or triggered by bus messages in onMessage. Each layer write goes through
 * storeScope, which schedules a batched save in ConfigSaver. Each layer change ends in
 * regenerateMerged, which rebuilds the merged object and notifies listeners. Writes made on the
 * merged object flow back into the shared pending object through ConfigObject.ConfigListener,
 * followed by the save task. Most entry points call checkThread, so they expect the TaskQueue
 * thread.
 */
package com.obrorio.android.config;

import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.messaging.MessageService;
import com.obrorio.android.storage.MessageHandler;
import com.obrorio.android.support.TaskQueue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager implements MessageHandler {
    /**
     * The system property obrorio.config.base replaces only the base part; the path suffix is
     * always appended.
     */
    static String defaultUrl = System.getProperty("obrorio.config.base", "https://assets.config-cdn.example") + "/api/config/default/";
    ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);
    JSONObject merged = new JSONObject();
    ConfigObject mergedConfig = new ConfigObject();
    ArrayList<ConfigCallback> listeners = new ArrayList();
    /**
     * Accumulates writes made through the merged config until the save task consumes them.
     * ConfigListener.writeValue changes it while locked on this manager.
     */
    JSONObject pending = null;
    /**
     * Holds the startup task (restore or default) until it runs; both tasks set it back to null
     * first.
     */
    Runnable scheduled = null;
    private AssetManager source;
    final ConfigSaver saver;
    /**
     * Index is Scope.getPriority(), so USER_CONFIG sits at 0 and DEFAULT_CONFIG at 4. The
     * constructor sizes the array from DEFAULT_CONFIG's priority, which is the highest.
     */
    JSONObject[] scopes;
    Runnable defaultTask;
    Runnable saveTask;
    private Runnable restoreTask;

    public interface ConfigCallback {
        void onConfigUpdated(ConfigObject configObject, JSONObject jSONObject, JSONObject jSONObject2);
    }

    public static final class ConfigSaver {
        final ConfigSource source;
        final SnapshotProvider callback;
        /**
         * A set, so marking one scope dirty several times before a flush records it once.
         */
        Set<Scope> dirtyScopes = new HashSet();
        Runnable flushTask = new FlushTask(this);
        /**
         * Time in milliseconds of the first change since this field was last null. It anchors the
         * flush deadline, so later changes cannot push the flush back.
         */
        Long firstChange = null;
        ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);

        static class SnapshotProvider {
            final ConfigManager manager;

            SnapshotProvider(ConfigManager configManager) {
                this.manager = configManager;
            }

            public JSONObject getScope(Scope scope) {
                // Returns the live layer object for the scope, not a copy.
                return this.manager.scopes[scope.getPriority()];
            }
        }

        public ConfigSaver(ConfigSource configSource, SnapshotProvider snapshotProvider) {
            TaskQueue.getInstance().checkThread();
            this.log.debug("saver");
            this.source = configSource;
            this.callback = snapshotProvider;
        }

        /**
         * Schedules a flush 30 seconds after the first pending change. For example, a first change
         * at time T sets the deadline to T+30000. A second change at T+10000 then reposts the
         * flush with a delay of 20000.
         */
        public final void scheduleFlush(Scope scope) {
            TaskQueue.getInstance().checkThread();
            this.log.logValue("scheduleFlush", scope);
            this.dirtyScopes.add(scope);
            if (this.firstChange == null) {
                this.firstChange = Long.valueOf(new Date().getTime());
            }
            long longValue = this.firstChange.longValue() + 30000;
            long time = longValue - new Date().getTime();
            this.log.logValue("delta", Long.valueOf(time));
            // Removing before posting keeps at most one flushTask queued.
            TaskQueue.getInstance().removeTask(this.flushTask);
            TaskQueue.getInstance().postDelayed(this.flushTask, time);
        }

        public final ConfigSource getSource() {
            return this.source;
        }
    }

    public interface ConfigSource {
        boolean isReady();

        JSONObject load(Scope scope) throws IOException, JSONException;

        void save(Scope scope, JSONObject jSONObject) throws IOException;
    }

    /**
     * The second constructor argument is the array slot and the order passed to mergeObjects.
     * toString yields the snake_case name used for assets, message types and TTL keys.
     */
    public enum Scope {
        DEFAULT_CONFIG("default_config", 4),
        APP_CONFIG("app_config", 3),
        OFFERS_API_CONFIG("offers_api_config", 2),
        SDK_CONFIG("sdk_config", 1),
        USER_CONFIG("user_config", 0);
        
        private String configName;
        private int priority;

        private Scope(String str, int i) {
            this.configName = str;
            this.priority = i;
        }

        /**
         * Matches on the snake_case config name, not the enum constant name, and returns null when
         * nothing matches.
         */
        public static Scope current(String name) {
            for (Scope scope : values()) {
                if (scope.toString().equals(name)) {
                    return scope;
                }
            }
            return null;
        }

        public final int getPriority() {
            return this.priority;
        }

        @Override
        public final String toString() {
            return this.configName;
        }

        /**
         * For example, APP_CONFIG gives "ttl_app_config".
         */
        public final String getTtlKey() {
            return "ttl_" + toString();
        }
    }

    protected static TaskQueue getScheduler() {
        return TaskQueue.getInstance();
    }

    public final void addListener(ConfigCallback configCallback) {
        TaskQueue.getInstance().checkThread();
        this.listeners.add(configCallback);
    }

    /**
     * Replaces one layer and rebuilds the merged config. If both the old layer and the SDK layer
     * exist, it first compares the old and new layer. Any object still held in the SDK layer at
     * one of those paths is removed, unless another scope still holds an object there. The SDK
     * layer itself is excluded from that check, as is the scope being updated.
     */
    public final void updateScope(Scope scope, JSONObject jSONObject) throws JSONException {
        JSONObject jSONObject2 = this.scopes[scope.getPriority()];
        if (jSONObject2 != null && this.scopes[Scope.SDK_CONFIG.getPriority()] != null) {
            boolean z = false;
            JSONObject sdkConfig = this.scopes[Scope.SDK_CONFIG.getPriority()];
            // Each entry is a key path, as a String array, compared between the old and new
            // object.
            ArrayList diffPaths = JsonStore.findRemovedPaths(jSONObject2, jSONObject);
            if (diffPaths.size() > 0) {
                // Edits go into a copy. The SDK layer is replaced through storeScope only when at
                // least one path was removed.
                JSONObject sdkCopy = (JSONObject) JsonStore.copyValue(sdkConfig);
                Iterator it = diffPaths.iterator();
                while (it.hasNext()) {
                    String[] strArr = (String[]) it.next();
                    Object nested = JsonStore.getNested(sdkCopy, strArr);
                    if (nested != null && (nested instanceof JSONObject)) {
                        // drop SDK config objects at changed paths that no other scope still defines
                        boolean z3 = false;
                        for (Scope scope2 : Scope.values()) {
                            if (!(scope2 == Scope.SDK_CONFIG || scope2 == scope)) {
                                JSONObject jSONObject3 = this.scopes[scope2.getPriority()];
                                if (jSONObject3 != null) {
                                    Object other = JsonStore.getNested(jSONObject3, strArr);
                                    if (other != null && (other instanceof JSONObject)) {
                                        z3 = true;
                                    }
                                }
                            }
                        }
                        if (!z3) {
                            JsonStore.removePath(sdkCopy, strArr);
                            // Builds a dotted path for the log. For example, ["ads","banner"]
                            // becomes ".ads.banner".
                            String pathText = "";
                            for (String str : strArr) {
                                pathText = pathText + "." + str;
                            }
                            this.log.logValue("gc", pathText);
                            z = true;
                        }
                    }
                }
                sdkConfig = sdkCopy;
            }
            if (z) {
                storeScope(Scope.SDK_CONFIG, sdkConfig);
            }
        }
        // Runs whether or not the SDK cleanup happened, and before the merge, so the merge sees
        // the new layer.
        storeScope(scope, jSONObject);
        regenerateMerged();
    }

    @Override
    public final void onMessage(String str, JSONObject jSONObject) {
        TaskQueue.getInstance().checkThread();
        this.log.debug("gotMessage(" + str + "): updating");
        if (Scope.current(str) != null) {
            AssetMessage assetMessage = new AssetMessage(str, jSONObject);
            this.source.forceWriteAsset(assetMessage.getAssetName().toString(), jSONObject.toString().getBytes());
            return;
        }
        // Only the three message types registered in the constructor reach this branch.
        if (str.equals("update_default_config") || str.equals("update_app_config") || str.equals("update_user_config")) {
            ConfigMessage configMessage = new ConfigMessage(str, jSONObject);
            Scope scope;
            if (configMessage.getType().equals("update_default_config")) {
                scope = Scope.DEFAULT_CONFIG;
            } else if (configMessage.getType().equals("update_app_config")) {
                scope = Scope.APP_CONFIG;
            } else if (configMessage.getType().equals("update_user_config")) {
                scope = Scope.USER_CONFIG;
            } else {
                scope = null;
            }
            this.source.forceDownload(scope.toString());
        }
    }

    /**
     * Folds the given JSON into pending through mergeObjects with the new object listed first. It
     * then queues the save task at the front of the task queue.
     */
    public final void setPending(JSONObject jSONObject) {
        try {
            this.pending = (JSONObject) JsonStore.mergeObjects(new JSONObject[]{jSONObject, this.pending});
        } catch (JSONException e) {
            this.log.logError(e);
        }
        // Removing first keeps a single queued saveTask, and posting at the front lets it run
        // before other queued work.
        TaskQueue.getInstance().removeTask(this.saveTask);
        TaskQueue.getInstance().postAtFront(this.saveTask);
    }

    /**
     * Merges every layer in array order into merged, using an empty object when the merge returns
     * null. It then wraps the result in a fresh ConfigObject and calls each listener with only
     * that object. On a merge failure it logs the error, and neither the merged object nor the
     * listeners are updated.
     */
    protected final void regenerateMerged() {
        JSONObject jSONObject;
        TaskQueue.getInstance().checkThread();
        this.log.verbose("regenerate merged config");
        try {
            this.merged = (JSONObject) JsonStore.mergeObjects(this.scopes);
            if (this.merged == null) {
                jSONObject = new JSONObject();
            } else {
                jSONObject = this.merged;
            }
            this.merged = jSONObject;
            rebuildMerged();
            // Listeners receive null for both JSON arguments, so they must read what they need
            // from the merged ConfigObject.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((ConfigCallback) it.next()).onConfigUpdated(this.mergedConfig, null, null);
            }
        } catch (JSONException e) {
            this.log.error("Unable to merge scopes");
            this.log.logError(e);
        }
    }

    /**
     * A new ConfigObject is created on each rebuild. Its listener ties writes on it back to this
     * manager's pending object.
     */
    final void rebuildMerged() {
        this.mergedConfig = new ConfigObject(this.merged);
        this.mergedConfig.addListener(new ConfigObject.ConfigListener(this));
    }

    /**
     * Copies a plain "ttl" key to the scope-specific TTL key inside the given object, which is
     * then stored by reference. This changes the caller's object.
     */
    protected final void storeScope(Scope scope, JSONObject jSONObject) {
        TaskQueue.getInstance().checkThread();
        this.log.debug("set scope " + scope.toString());
        this.log.logValue("newJson", jSONObject);
        if (jSONObject.has("ttl")) {
            try {
                jSONObject.put(scope.getTtlKey(), jSONObject.get("ttl"));
            } catch (JSONException e) {
                this.log.logError(e);
            }
        }
        this.scopes[scope.getPriority()] = jSONObject;
        // Each layer write marks its scope dirty for the delayed flush.
        this.saver.scheduleFlush(scope);
    }

    public final boolean hasAppConfig() {
        // True only when the app layer is present and has at least one key.
        if (this.scopes[Scope.APP_CONFIG.getPriority()] == null || this.scopes[Scope.APP_CONFIG.getPriority()].length() <= 0) {
            return false;
        }
        return true;
    }

    public final ConfigObject getMergedConfig() {
        TaskQueue.getInstance().checkThread();
        return this.mergedConfig;
    }

    /**
     * Creates every layer as an empty object so that merging works before any data arrives. The
     * constructor then chooses restore if the source reports ready and defaults otherwise, posts
     * that task, and subscribes to asset updates and bus messages. It finally builds a merged
     * config from the empty layers.
     */
    public ConfigManager(MessageService.MessageDispatcher messageDispatcher, AssetManager assetManager, ConfigSource configSource) {
        this.scopes = new JSONObject[(Scope.DEFAULT_CONFIG.getPriority() + 1)];
        for (int i = 0; i < this.scopes.length; i++) {
            this.scopes[i] = new JSONObject();
        }
        this.restoreTask = new RestoreTask(this);
        this.defaultTask = new DefaultConfigTask(this);
        this.saveTask = new PartialSyncTask(this);
        TaskQueue.getInstance().checkThread();
        this.log.debug("new Configuration");
        this.source = assetManager;
        this.saver = new ConfigSaver(configSource, new ConfigSaver.SnapshotProvider(this));
        if (configSource.isReady()) {
            this.scheduled = this.restoreTask;
        } else {
            this.scheduled = this.defaultTask;
        }
        TaskQueue.getInstance().post(this.scheduled);
        // SDK_CONFIG gets no asset subscription; it changes only through storeScope calls such as
        // the cleanup in updateScope.
        for (Scope scope : Scope.values()) {
            if (scope != Scope.SDK_CONFIG) {
                assetManager.subscribeOnAssetUpdated(scope.toString(), new AssetUpdater(this, assetManager, scope));
            }
        }
        // Registers two sets of handlers: the update_* types trigger downloads, while the
        // scope-name types carry the config data directly.
        messageDispatcher.addHandler("update_default_config", this);
        messageDispatcher.addHandler("update_app_config", this);
        messageDispatcher.addHandler("update_user_config", this);
        messageDispatcher.addHandler(Scope.DEFAULT_CONFIG.toString(), this);
        messageDispatcher.addHandler(Scope.APP_CONFIG.toString(), this);
        messageDispatcher.addHandler(Scope.USER_CONFIG.toString(), this);
        // Runs synchronously, so getMergedConfig returns an object even before the posted startup
        // task runs.
        regenerateMerged();
    }

    /**
     * Posts a SaverTask for the saver instead of flushing on the calling thread.
     */
    public final void scheduleSaver() {
        ConfigSaver configSaver = this.saver;
        TaskQueue.getInstance().post(new SaverTask(configSaver));
    }
}
