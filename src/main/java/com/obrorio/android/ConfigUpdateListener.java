/*
 * Applies a new configuration to the SDK's components. initApp's first call passes null changes,
 * which counts as a full config, so the merged JSON is rebuilt and each section is pushed. Later
 * calls that carry both changes and fullConfig merge the changes into mergedConfig and update only
 * the sections their change tests report as touched. Event pre-creation and the refresh of cached
 * FlowControllers then run under the ObrorioSdk lock, and sessionPrefs ends on the new snapshot.
 */
package com.obrorio.android;

import com.obrorio.android.config.ConfigManager;
import com.obrorio.android.config.ConfigObject;
import com.obrorio.android.config.SdkConfig;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.flow.FlowController;
import com.obrorio.android.reward.RewardRecords;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigUpdateListener implements ConfigManager.ConfigCallback {

    private ObrorioSdk sdk;

    ConfigUpdateListener(ObrorioSdk obrorioSdk) {
        sdk = obrorioSdk;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onConfigUpdated(ConfigObject args, JSONObject changes, JSONObject fullConfig) {
        // The calling thread is checked against the shared TaskQueue before anything changes.
        // initAppWithSid also calls this method directly.
        ObrorioSdk.getExecutor().checkThread();

        boolean isFullConfig = false;
        sdk.logger.debug("on configuration update");

        if (sdk.configManager.hasAppConfig()) {
            try {
                // Any missing input forces a rebuild: with no previous mergedConfig there is
                // nothing to merge into, and a null changes or fullConfig (as in initApp's call)
                // is treated the same way.
                if (sdk.mergedConfig == null || changes == null || fullConfig == null) {
                    // full config
                    sdk.logger.debug("regenerate mergedConfigString");
                    isFullConfig = true;
                    sdk.mergedConfig = args.asSnapshot();
                    sdk.logger.logValue("mergedConfigString", sdk.mergedConfig);

                } else {
                    // changes in updated config, merge with `mergedConfig`
                    sdk.logger.logValue("merge changes", changes);
                    sdk.mergedConfig.merge(changes);
                    sdk.logger.logValue("mergedConfigString", sdk.mergedConfig);
                }
            } catch (JSONException e) {
                // Rethrown unchecked, so a bad change set aborts the update before any component
                // below is reconfigured.
                throw new RuntimeException(e);
            }
        } else {
            // Without an app config, the components below are updated as for a full config,
            // mergedConfig is left as it is, and the brain update is skipped.
            isFullConfig = true;
        }

        // One snapshot of args feeds every section below and finally replaces sessionPrefs.
        SdkConfig snapshot = new SdkConfig(args);
        // Every block follows the same rule: it runs on a full config, or when its change test
        // finds that section in changes or fullConfig.
        if (isFullConfig || SdkConfig.assetsChanged(changes, fullConfig) ||
                SdkConfig.hasCustomParams(changes, fullConfig) ||
                SdkConfig.customParamsChanged(changes, fullConfig)) {
            sdk.configFetcher.setParams(snapshot.getAssetConfig(), snapshot.getCustomParamsConfig(), snapshot.getDeviceConfig());
        }

        if (isFullConfig || SdkConfig.assetsChanged(changes, fullConfig) ||
                SdkConfig.hasCombusConfig(changes, fullConfig) || SdkConfig.hasDownload(changes, fullConfig)) {
            sdk.dataUpdater.updateConfig(snapshot.getAssetConfig(), snapshot.getCombusConfig(),
                    snapshot.getDownloadConfig());
        }

        if (isFullConfig || SdkConfig.hasLocalization(changes, fullConfig)) {
            sdk.cacheKeyStore.setConfig(snapshot.getLocalizationConfig());
        }

        if (sdk.configManager.hasAppConfig()) {
            if (!isFullConfig) {
                SdkConfig.alwaysTrue();
            }
            // hasAppConfig held at the top as well, so the try block set or merged mergedConfig,
            // and its JSON string feeds the ad config.
            sdk.brain.updateConfig(snapshot.getAdConfig(sdk.mergedConfig.toString()), snapshot.getDeviceConfig());
        }

        if (isFullConfig || SdkConfig.hasAssetsOrUrls(changes, fullConfig) || SdkConfig.hasDownload(changes, fullConfig)) {
            sdk.offerCache.setConfig(snapshot.getNetworkConfigs(isFullConfig).getAssetsByStrategy("default"), snapshot.getDownloadConfig());
        }

        if (isFullConfig || SdkConfig.hasEvents(changes, fullConfig)) {
            sdk.offerResolver.setFlows(snapshot.getEventFlows(sdk.sessionManager));
        }

        if (isFullConfig || SdkConfig.customParamsChanged(changes, fullConfig)) {
            sdk.profileManager.setCallback(snapshot.getDeviceConfig());
        }

        if (isFullConfig || SdkConfig.hasEvents(changes, fullConfig)) {
            RewardRecords flow = (RewardRecords) snapshot.getEventFlow("rewards", sdk.sessionManager);
            sdk.dataStore.updateConfig(flow);
        }

        if (isFullConfig || SdkConfig.hasDownload(changes, fullConfig)) {
            sdk.dataStore.setAckSink(snapshot.getDownloadConfig());
        }

        if (isFullConfig || SdkConfig.hasAssetsOrUrls(changes, fullConfig)) {
            // A fresh RetryPolicy with fixed settings is built each time this block runs and
            // handed to rewardTracker together with the network configs.
            RetryPolicy policy = new RetryPolicy(null);
            policy.setRetryCoefficient(2.0);
            policy.resetInitialDelay(10.0);
            policy.setMaxCount(2);
            policy.setMaxDelay(60);
            policy.setTimeout(30);
            sdk.rewardTracker.updateConfig(snapshot.getNetworkConfigs(isFullConfig), policy);
        }

        if (isFullConfig || snapshot.hasEventsChanged(changes, fullConfig)) {
            sdk.pixelTracker.updateConfigs(snapshot.getSubflowInfos(sdk.sessionManager));
        }

        if (sdk.adListener != null && (isFullConfig || snapshot.hasEventChanges(changes, fullConfig))) {
            sdk.adListener.applyConfig(snapshot.getAdColonyConfigs(sdk.sessionManager));
        }

        if (sdk.hyprMx != null && (isFullConfig || snapshot.hasEventsDiffer(changes, fullConfig))) {
            sdk.hyprMx.setConfig(snapshot.getHyprMXConfigs(sdk.sessionManager));
        }

        // createEvent and registerEvent take the same ObrorioSdk lock, so they cannot interleave
        // with pre-creation or the cache sweep.
        if (isFullConfig || SdkConfig.hasEvents(changes, fullConfig)) {
            // pre-create events
            synchronized (sdk) {
                // Event names come from sdk.sessionPrefs, which is set to the new snapshot here;
                // enablement is checked against the same snapshot.
                sdk.sessionPrefs = snapshot;
                Set<String> eventNames = sdk.getCacheKeys();
                for (String name : eventNames) {
                    // Only pre-render names missing from parentEvents are created, so repeated
                    // updates do not pre-create the same event twice.
                    if (!sdk.parentEvents.containsKey(name)
                            && snapshot.getEventFlow(name, sdk.sessionManager).isPreRender()) {
                        // Reenters ObrorioSdk.createEvent under the same lock. A null info map
                        // becomes empty info.
                        ObrorioEvent logEvent = Obrorio.createEvent(name, null);
                        sdk.parentEvents.put(name, logEvent);
                    }
                }

                // Live events affected by the change get the new flow config and are invalidated;
                // collected references are removed.
                for (Iterator it = sdk.eventCache.iterator(); it.hasNext(); ) {
                    WeakReference ref = (WeakReference) it.next();
                    FlowController item = (FlowController) ref.get();
                    if (item != null) {
                        // On a full config every live event is refreshed; otherwise hasEvent
                        // decides from changes and the event label.
                        if (isFullConfig || snapshot.hasEvent(changes, item.getEventLabel())) {
                            item.setConfig(snapshot.getEventFlow(item.getEventLabel(), sdk.sessionManager));
                            item.invalidate("full refresh affects event");
                        }
                    } else {
                        sdk.logger.debug("GC for event");
                        it.remove();
                    }
                }
            }
        }

        // Runs on every update, so sessionPrefs holds the new snapshot even when the events block
        // was skipped.
        synchronized (sdk) {
            sdk.sessionPrefs = snapshot;
        }
    }
}
