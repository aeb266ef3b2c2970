/*
 * Holds the SDK's state and wires its components. initAppWithSid builds them once, runs
 * ConfigUpdateListener on the merged config, sets the sid, then starts the chain that fetches the
 * advertising id and user agent before SdkInitTask. createEvent reuses a cached FlowController
 * with the same label and info JSON, or makes a new one and finishes it in a queued
 * EventCreationTask. eventCache and sessionPrefs are changed under this object's monitor, which
 * the config and brain listeners also take.
 */
package com.obrorio.android;

import android.app.Activity;

import com.obrorio.android.adcolony.AdManager;
import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.config.ConfigManager;
import com.obrorio.android.config.JsonEditor;
import com.obrorio.android.config.JsonStore;
import com.obrorio.android.config.SdkConfig;
import com.obrorio.android.flow.FlowController;
import com.obrorio.android.flows.FlowFactory;
import com.obrorio.android.flows.FlowRunner;
import com.obrorio.android.hyprmx.HyprMxAdapter;
import com.obrorio.android.localization.LocalizedStrings;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.messaging.MessageService;
import com.obrorio.android.offers.OffersApiScope;
import com.obrorio.android.reward.RewardManager;
import com.obrorio.android.session.IdentityParams;
import com.obrorio.android.session.Session;
import com.obrorio.android.storage.ExternalStorage;
import com.obrorio.android.storage.InternalStorage;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.DeviceInfo;
import com.obrorio.android.support.GaidProvider;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.UserAgentProvider;
import com.obrorio.android.videocache.VideoCache;
import com.obrorio.android.videocache.VideoManager;
import com.obrorio.android.webview.ScriptFlowEngine;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK implementation.
 */

public final class ObrorioSdk {

    private static String sdkVersion = "sdk.android.3.2016110";
    protected RewardManager dataStore;

    volatile RewardManager.Listener syncController;
    OffersApiScope offerResolver;
    ActivityTracker activityTracker;
    ScriptFlowEngine brain;
    FlowFactory sessionManager;
    /**
     * Gives setSessionId and getCacheKeys a config to read before initApp's first config update
     * replaces it.
     */
    SdkConfig sessionPrefs = new SdkConfig(new JsonStore());
    UrlBuilder configFetcher;
    DeviceInfo sdkConfig;
    ConfigManager configManager;
    /**
     * Null until the first update with an app config; ConfigUpdateListener then builds it or
     * merges changes into it.
     */
    JsonEditor mergedConfig = null;
    private ConfigManager.ConfigCallback configListener = new ConfigUpdateListener(this);
    Session profileManager;
    private Session.SessionStore storageKeys;
    private MessageService.MessageDispatcher dataCache;
    MessageService dataUpdater;
    private InternalStorage cacheStore;
    LocalizedStrings cacheKeyStore;
    /**
     * These two fields may be null; ConfigUpdateListener skips them when they are.
     */
    volatile HyprMxAdapter hyprMx;
    volatile AdManager adListener;

    private EventListenerProxy listenerProxy;
    FlowRunner requestSender;
    AssetManager offerCache;
    VideoCache rewardTracker;
    VideoManager pixelTracker;
    private ExternalStorage networkMonitor;
    Activity activity;
    /**
     * Weak references to flows added by registerEvent, so cached events can be garbage collected;
     * readers skip or prune cleared entries.
     */
    LinkedList eventCache = new LinkedList();
    /**
     * Event label mapped to the ObrorioEvent created or pre-created for it. Config updates use it
     * to avoid pre-creating an event twice.
     */
    HashMap parentEvents = new HashMap();
    /**
     * Set before any setup, so a repeated initAppWithSid returns early even if the first attempt
     * threw partway through.
     */
    private boolean initialized = false;

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

    public ObrorioSdk() {
        listenerProxy = new EventListenerProxy();
    }

    static TaskQueue getExecutor() {
        return TaskQueue.getInstance();
    }

    /**
     * Checks the TaskQueue thread and stores only a weak reference, so the cache does not keep a
     * flow alive.
     */
    void registerEvent(FlowController flow) {
        synchronized (this) {
            TaskQueue.getInstance().checkThread();
            eventCache.add(new WeakReference(flow));
        }
    }

    /**
     * Sets appId on the current asset config. An explicit sid wins; with none, a new one is
     * generated only when the stored sid is the empty string, so an existing sid survives repeat
     * calls.
     */
    private void populateSid(String appId, String sid) {
        synchronized (this) {
            IdentityParams assetConfig = sessionPrefs.getAssetConfig();
            assetConfig.setAppId(appId);

            if (sid == null) {
                String currentSid = assetConfig.getSid();
                if ("".equals(currentSid)) {
                    String date = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
                    Random rnt = new Random();
                    int int1 = rnt.nextInt(100000);
                    // The hash input is the random number below 100000 in decimal followed by the
                    // 14-digit yyyyMMddHHmmss time, e.g. 4217 then that timestamp; the result of
                    // CommonUtils.sha1Hex on it becomes the sid.
                    String srcData = Integer.toString(int1) + date;

                    String sid1 = CommonUtils.sha1Hex(srcData);
                    assetConfig.setSid(sid1);
                    logger.debug("Generated new sid: " + sid1);
                }
            }
            else {
                assetConfig.setSid(sid);
            }
        logger.debug("populating sid " + assetConfig.getSid());
        }
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * On a cache hit (a live flow with the same label and the same getConfigJson string), this
     * returns that flow's parent handle, creating one if it has none. On a miss it returns a new
     * handle at once and leaves init to a queued EventCreationTask.
     */
    public ObrorioEvent createEvent(String eventName, Map info) {
        logger.debug("create event " + eventName);
        Iterator it = info.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            logger.logValue("info[" + pair.getKey() + "]", pair.getValue());
        }
        final JSONObject jsonInfo = new JSONObject();
        String cacheKey;
        if (info != null) {
            Iterator i = info.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry e = (Map.Entry) i.next();
                try {
                    // An entry JSONObject rejects is dropped silently and does not become part of
                    // the cache key.
                    jsonInfo.put((String) e.getKey(), e.getValue());
                } catch (JSONException ex) {
                    // entry is skipped
                }
            }
            // The key is the info serialized as JSON, so a cache hit needs exactly the same text,
            // e.g. {"level":3} matches only a flow whose getConfigJson returns that string.
            cacheKey = jsonInfo.toString();
        } else {
            cacheKey = "{}";
        }

        synchronized (this) {
            Iterator iterator = eventCache.iterator();
            while (iterator.hasNext()) {
                FlowController existing = (FlowController) ((WeakReference) iterator.next()).get();
                if (existing != null) {
                    if (existing.getEventLabel().equals(eventName)) {
                        String existingKey = existing.getConfigJson();
                        if (existingKey.equals(cacheKey)) {
                            existing.clearStatusListener("retrieved event from cache");
                            logger.debug("retrieved " + eventName + " from cache");

                            ObrorioEvent tpe = (ObrorioEvent) existing.getParent();
                            if (tpe == null) {
                                logger.debug("created new parent for " + existing.getEventLabel());
                                tpe = new ObrorioEvent(existing);
                            }
                            return tpe;
                        }
                    }
                }
            }
        }
        // The new flow reaches eventCache only when EventCreationTask calls registerEvent, so
        // lookups before then do not find it.
        final FlowController newFlow = new FlowController(eventName, listenerProxy);

        TaskQueue.getInstance().post(new EventCreationTask(this, newFlow, jsonInfo, eventName));

        ObrorioEvent result = new ObrorioEvent(newFlow);
        // Recorded by label so ConfigUpdateListener will not pre-create this event; a later event
        // with the same label overwrites the entry.
        parentEvents.put(newFlow.getEventLabel(), result);
        return result;
    }

    public void initApp(Activity activity, String appId) {
        initAppWithSid(activity, appId, null);
    }

    /**
     * A Throwable from any step is logged and skips the rest of setup, while initialized stays
     * true.
     */
    public void initAppWithSid(Activity activity, String appId, String sid) {
        try {
            logger.debug("initApp appId=" + appId + " sid=" + sid);
            if (initialized) {
                logger.error("initApp() has been already called, ignore");
                return;
            }

            initialized = true;
            TaskQueue.getInstance().resume();

            this.activity = activity;
            this.dataCache = new MessageService.MessageDispatcher();
            this.configFetcher = new UrlBuilder();
            this.cacheStore = new InternalStorage(activity);
            this.networkMonitor = new ExternalStorage(activity);
            this.rewardTracker = new VideoCache(configFetcher, networkMonitor, networkMonitor.getPartialsDir());
            this.pixelTracker = new VideoManager(activity, rewardTracker);
            this.sessionManager = new FlowFactory(activity, configFetcher, pixelTracker);
            // hyprMx is assigned further down, so here sessionManager gets whatever adListener and
            // hyprMx held before this call, null unless set elsewhere.
            this.sessionManager.setAdColonyListener(this.adListener);
            this.sessionManager.setHyprMxListener(this.hyprMx);
            configFetcher.setVideoState(new OfferKeysProvider(this));
            this.offerCache = new AssetManager(configFetcher, cacheStore);
            activityTracker = new ActivityTracker(pixelTracker);

            configManager = new ConfigManager(dataCache, offerCache, cacheStore);
            offerResolver = new OffersApiScope(configManager, offerCache);
            brain = new ScriptFlowEngine(activity, offerCache);
            requestSender = new FlowRunner(activityTracker);
            dataStore = new RewardManager(dataCache, activityTracker, configFetcher, brain, requestSender, listenerProxy, configManager);
            storageKeys = new Session.SessionStore(activity);
            profileManager = new Session(storageKeys, activity);
            dataUpdater = new MessageService();
            dataUpdater.addListener(dataCache);
            cacheKeyStore = new LocalizedStrings();

            configManager.addListener(configListener);
            // Runs the first update synchronously with null changes, i.e. a full config. It
            // installs a new sessionPrefs snapshot, whose asset config populateSid then edits.
            configListener.onConfigUpdated(configManager.getMergedConfig(), null, null);

            brain.setListener(new BrainListener(this));

            populateSid(appId, sid);
            // start SDK initialization
            SdkInitTask sdkInit = new SdkInitTask(this);

            UserAgentProvider userAgentProvider = new UserAgentProvider(activity);

            // device info: advertising id first, then user agent
            GaidProvider gaid = new GaidProvider(activity);
            // InitCallbackTask then fetches the user agent, builds DeviceInfo through
            // ActivityInitTask and finally runs sdkInit.
            gaid.requestGaid(new InitCallbackTask(this, userAgentProvider, gaid, sdkInit));


            // Initialize HyprMX
            hyprMx = new HyprMxAdapter(activity);
            // On failure, hyprMx goes back to null and neither its listener nor SdkReadyTask is
            // set up.
            if (!hyprMx.isSdkAvailable()) {
                logger.error("HyprMX SDK not found or corrupted, skip Obrorio.initHyprMX()");
                hyprMx = null;
            } else {
                hyprMx.setListener(new HyprMxListener(this));
                TaskQueue.getInstance().post(new SdkReadyTask(this));
            }

        } catch (Throwable e) {
            logger.logError(e);
        }
    }

    /**
     * Unlike populateSid, stores the value exactly as given, with no generation.
     */
    public void setSessionId(String userId) {
        synchronized (this) {
            IdentityParams assetConfig = sessionPrefs.getAssetConfig();
            assetConfig.setSid(userId);
        }
    }

    public Set getCacheKeys() {
        return sessionPrefs.getEventNames();
    }


    /**
     * Single FlowController.FlowListener passed to flows from createEvent and to RewardManager. It
     * forwards each callback to delegate under its own lock and ignores callbacks while delegate
     * is null.
     */
    static final class EventListenerProxy implements FlowController.FlowListener {

        // delegate is guarded by this object's lock
        private FlowController.FlowListener delegate;

        @Override
        public void onOpenRequest(FlowController flow, String clickUrl) {
            synchronized (this) {
                if (delegate != null) {
                    delegate.onOpenRequest(flow, clickUrl);
                }
            }
        }

        /**
         * The delegate call also runs inside the lock, so other proxy callbacks wait until it
         * returns.
         */
        @Override
        public boolean shouldOpen(FlowController flow) {
            synchronized (this) {
                if (delegate != null) {
                    return delegate.shouldOpen(flow);
                }
            }
            // 'open' action is allowed by default
            return true;
        }

        @Override
        public void onFlowComplete(FlowController flow) {
            synchronized (this) {
                if (delegate != null) {
                    delegate.onFlowComplete(flow);
                }
            }
        }

        @Override
        public void onFlowUnavailable(FlowController flow) {
            synchronized (this) {
                if (delegate != null) {
                    delegate.onFlowUnavailable(flow);
                }
            }
        }
    }
}
