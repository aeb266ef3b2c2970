/*
 * Keeps AdColony settings per vic and drives the SDK from two threads. applyConfig and fireZone
 * must run on the task queue thread. SDK setup (InitTask), showing (ShowTask) and the detection
 * log (SdkDetector) are posted to mainHandler. applyConfig rebuilds configs, vicToZone and
 * zoneGroups, and initializes the SDK once. fireZone looks up the vic's config and either posts a
 * show or runs FallbackTask immediately.
 */
package com.obrorio.android.adcolony;

import android.app.Activity;
import android.os.Handler;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.TaskQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Maps each vic to an AdColony zone, tracks which zones the SDK reports available, and routes SDK
 * calls to the main handler.
 */
public final class AdManager {
    /**
     * FallbackTask sets this to null.
     */
    AdColonyConfig activeConfig;
    /**
     * Zone ids reported as available; applyConfig reads this set to set is_available on each new
     * config.
     */
    Set availableZones;
    Activity context;
    private Map configs = new HashMap();
    String customIdentifier;
    /**
     * The config whose app id and client options are used for the one-time initialization.
     */
    AdColonyConfig firstConfig;
    private boolean initialized;
    ObrorioLogger log;
    Handler mainHandler;
    RewardDelegate rewardDelegate;
    /**
     * Read on the task queue thread and, through SdkDetector, on the main thread.
     */
    volatile SdkBridge sdk;
    private Map vicToZone = new HashMap();
    /**
     * Maps each zone id to the set of configs that name it; applyConfig rebuilds it.
     */
    Map zoneGroups;

    public interface RewardDelegate {
        void onReward(String name, int amount);
    }

    /**
     * Must run on the task queue thread. Replaces every config unless the new map matches the
     * current one. Does nothing when the SDK class is missing.
     */
    public final void applyConfig(Map map) {
        TaskQueue.getInstance().checkThread();
        this.log.debug("setConfig");
        if (!this.sdk.isInstalled()) {
            this.log.debug("sdk is not found");
            return;
        }
        // the new config is ignored when it matches the current one entry by entry
        boolean unchanged;
        Map current = this.configs;
        // Equal sizes, with every current key present and mapped to an equal config, means the key
        // sets also match. For example, current {a: z1} and new {a: z1} count as unchanged, while
        // new {a: z1, b: z2} differs by size.
        if (current.size() == map.size()) {
            unchanged = true;
            for (Map.Entry entry : (Set<Map.Entry>) current.entrySet()) {
                String key = (String) entry.getKey();
                AdColonyConfig oldConfig = (AdColonyConfig) entry.getValue();
                AdColonyConfig newConfig = (AdColonyConfig) map.get(key);
                if (newConfig == null) {
                    unchanged = false;
                    break;
                } else if (!oldConfig.equals(newConfig)) {
                    unchanged = false;
                    break;
                }
            }
        } else {
            unchanged = false;
        }
        if (unchanged) {
            this.log.debug("nothing to do");
            return;
        }
        // The stored configs are new AdColonyConfig objects built from each entry's parsed
        // settings.
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            hashMap.put((String) entry.getKey(), new AdColonyConfig(((AdColonyConfig) entry.getValue()).settings.parse((JSONObject) null)));
        }
        this.configs = hashMap;
        // Both indexes are rebuilt from scratch, so zones dropped from the config leave no stale
        // entries.
        this.vicToZone.clear();
        this.zoneGroups.clear();
        for (Map.Entry entry : (Set<Map.Entry>) this.configs.entrySet()) {
            String vic = (String) entry.getKey();
            AdColonyConfig config = (AdColonyConfig) entry.getValue();
            // A missing zone_id yields an empty string, which still becomes a key in vicToZone and
            // zoneGroups.
            String zoneId = config.getZoneId();
            // Carries over availability already reported for this zone, which may have arrived
            // before any config named it.
            config.setAvailable(this.availableZones.contains(zoneId));
            this.vicToZone.put(vic, zoneId);
            // Several vics may share one zone. The group holds every config for that zone so that
            // one availability change updates all of them.
            Set set = (Set) this.zoneGroups.get(zoneId);
            if (set == null) {
                set = new HashSet();
                this.zoneGroups.put(zoneId, set);
            }
            set.add(config);
        }
        // Initialization happens only once, on the first non-empty config. Later configs only
        // rebuild the maps and never pass new zone ids to the SDK.
        if (!this.initialized && this.configs.size() > 0) {
            TaskQueue.getInstance().checkThread();
            this.log.debug("init");
            if (!this.sdk.isInstalled()) {
                this.log.debug("sdk is not found");
                return;
            }
            // Set before InitTask is posted, so a later applyConfig never posts a second init,
            // even if the first has not yet run on the main thread.
            this.initialized = true;
            // App id and client options come from whichever config the HashMap iterates first.
            // With two configs, either one may be picked.
            Iterator it = this.configs.values().iterator();
            if (it.hasNext()) {
                this.firstConfig = (AdColonyConfig) it.next();
            }
            // Holds one entry per distinct zone. For example, vics a and b on zone z1 plus c on z2
            // give two zone ids.
            String[] zoneIds = new String[this.zoneGroups.size()];
            this.zoneGroups.keySet().toArray(zoneIds);
            // SDK configuration runs on the main thread, not on the task queue.
            this.mainHandler.post(new InitTask(this, zoneIds));
        }
    }

    /**
     * Returns true only when a show was posted. Every false path has already run the fallback
     * synchronously on this thread.
     */
    public final boolean fireZone(String vic) {
        TaskQueue.getInstance().checkThread();
        this.log.debug("fire");
        // Posted on every call, before any check, so the main thread logs whether the SDK is
        // present whatever the outcome.
        this.mainHandler.post(new SdkDetector(this));
        // A new fallback is made on each call. It either runs here on a false path or is handed to
        // ShowTask.
        Runnable fallbackTask = new FallbackTask(this);
        if (this.initialized) {
            if (this.sdk.isInstalled()) {
                AdColonyConfig adColonyConfig = (AdColonyConfig) this.configs.get(vic);
                if (adColonyConfig == null) {
                    this.log.error(new StringBuilder("no AdColony configuration for the vic ").append(vic).toString());
                    fallbackTask.run();
                    return false;
                } else if (CommonUtils.getBooleanSetting(adColonyConfig.settings, "is_available", Boolean.valueOf(false))) {
                    // The show happens later on the main thread, so returning true only means it
                    // was posted, not that an ad appeared.
                    this.mainHandler.post(new ShowTask(this, adColonyConfig, fallbackTask));
                    return true;
                } else {
                    this.log.error("not available, something went wrong");
                    fallbackTask.run();
                    return false;
                }
            }
            this.log.error("no AdColony SDK was provided, skip");
            fallbackTask.run();
            return false;
        }
        this.log.error("AdColony hasn't been initialized");
        fallbackTask.run();
        return false;
    }
}
