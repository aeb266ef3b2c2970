/*
 * Answers two kinds of question about the SDK config. Static has* helpers report whether an added
 * or removed JSON touches a section. Instance getters hand out section objects built over child
 * stores of this node's store. The event-flow getters all go through getEventFlow and its
 * eventFlows cache. getSubflowInfos, getAdColonyConfigs and getHyprMXConfigs each walk every flow
 * of every event to collect per-flow settings. getNetworkConfigs merges url and ttl data from the
 * urls and offers_api sections into the assets store, the first time it is called.
 */
package com.obrorio.android.config;

import com.obrorio.android.adcolony.AdColonyConfig;
import com.obrorio.android.asset.Asset;
import com.obrorio.android.asset.AssetStore;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.flow.EventConfig;
import com.obrorio.android.flows.FlowFactory;
import com.obrorio.android.hyprmx.HyprMxConfig;
import com.obrorio.android.localization.ConfigSource;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.messaging.MessageState;
import com.obrorio.android.reward.RewardRecords;
import com.obrorio.android.session.CustomParams;
import com.obrorio.android.session.ExtendedParams;
import com.obrorio.android.session.IdentityParams;
import com.obrorio.android.videocache.VideoConfig;
import com.obrorio.android.webview.FlowConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config node giving access to the sections of the SDK config.
 */
public final class SdkConfig extends ConfigNode {
  /**
   * Holds a single empty events object; the static block below fills it in once, when the class
   * loads.
   */
  private static final JSONObject DEFAULT_EVENTS = new JSONObject();

  static {
    // A failure here is rethrown unchecked, so initializing the class fails.
    try {
      DEFAULT_EVENTS.put("events", new JSONObject());
    } catch (JSONException err) {
      throw new RuntimeException(err);
    }
  }

  /**
   * Each section object below is created on its getter's first call and then reused. Later calls
   * do not re-read the store.
   */
  private IdentityParams assetConfig;

  // cache of event flow configs keyed by event name
  private HashMap eventFlows;

  /**
   * Built over the whole store, not a child section, as is assetConfig.
   */
  private ExtendedParams deviceConfig;

  /**
   * Whether url and ttl info was merged into this store is fixed by the extractUrls flag of the
   * first getNetworkConfigs call.
   */
  private AssetStore networkConfigs;

  private MessageState combusConfig;

  /**
   * This FlowConfig is the webview class imported above; the per-flow configs used further down
   * are the flows package class, written out in full.
   */
  private FlowConfig adConfig;

  private ConfigSource localizationConfig;

  private RetryPolicy downloadConfig;

  private CustomParams customParamsConfig;

  /**
   * Child of the root logger; hasEvent and the flow-walking methods write to it.
   */
  private ObrorioLogger log;

  /**
   * eventFlows is created here rather than lazily, so getEventFlow can read the cache from its
   * first call.
   */
  public SdkConfig(ConfigStore store) {
    super(store);
    eventFlows = new HashMap();
    log = ObrorioLogger.getRoot().getChild(this);
  }

  public static boolean alwaysTrue() {
    return true;
  }

  // *******************************************************
  // Assets, extra info & service urls
  // *******************************************************

  /**
   * Returns AssetStore instance containing the assets.
   * When extractUrls is set, url and ttl info of every config type and of offers_api are filled in as well.
   */
  public AssetStore getNetworkConfigs(boolean extractUrls) {
    // Built once. extractUrls only matters on the first call; later calls return the cached store
    // whatever is passed.
    if (networkConfigs == null) {
      // The assets child defaults to an empty object, so a store exists even when the config has
      // no assets section.
      networkConfigs = new AssetStore(store.getChildStore("assets", "{}"));

      if (extractUrls) {
        // Only these three scopes are looked up. For each one, urls.<scope name> supplies the url
        // config and the scope's ttl key supplies the ttl.
        for (ConfigManager.Scope type : new ConfigManager.Scope[] { ConfigManager.Scope.APP_CONFIG, ConfigManager.Scope.DEFAULT_CONFIG, ConfigManager.Scope.USER_CONFIG }) {
          // A type with no urls entry gets no url info. Its ttl is read from the type's own key at
          // this level and is null when absent.
          ConfigStore urlStore = store.getChildStore("urls", "{}").getChildStore(type.toString(), null);

          if (urlStore != null) {
            UrlConfig urlConfig = new UrlConfig(urlStore);

            Integer ttl = store.getInteger(type.getTtlKey(), null);

            Asset config = networkConfigs.getAsset(type.toString());

            // After putAsset the asset is read back, so the one configured below is whatever the
            // store returns.
            if (config == null) {
              // Example: urls holds an entry for APP_CONFIG but assets does not. An empty Asset is
              // then stored under that scope's name, read back, and given the url config and ttl.
              config = new Asset(null);

              networkConfigs.putAsset(type.toString(), config);

              config = networkConfigs.getAsset(type.toString());
            }

            // An asset already in assets keeps its other settings. Only its url config and ttl are
            // replaced, and the ttl may be replaced with null.
            config.setUrlConfig(urlConfig);
            config.setTtl(ttl);
          }
        }

        // offers_api is configured only when both urls.offers_api and a top-level offers_api node
        // exist. Its download settings default to an empty object.
        ConfigStore apiUrlStore = store.getChildStore("urls", "{}").getChildStore("offers_api", null);

        // Unlike the scope urls above, offers_api also needs its own top-level node, which carries
        // its ttl and download settings.
        ConfigStore apiDetailsStore = store.getChildStore("offers_api", null);

        if ((apiUrlStore != null) && (apiDetailsStore != null)) {
          UrlConfig apiUrlConfig = new UrlConfig(apiUrlStore);

          // The ttl comes from offers_api.ttl, not from a top-level ttl key as it does for the
          // scopes.
          Integer ttl = apiDetailsStore.getInteger("ttl", null);

          // This is the download child of offers_api. It is separate from the top-level download
          // section that getDownloadConfig reads.
          RetryPolicy downloadConfig = new RetryPolicy(apiDetailsStore.getChildStore("download", "{}"));

          Asset apiAsset = networkConfigs.getAsset("offers_api");

          if (apiAsset == null) {
            networkConfigs.putAsset("offers_api", new Asset(null));

            apiAsset = networkConfigs.getAsset("offers_api");
          }

          // These setters overwrite whatever ttl, url config and download config an existing
          // offers_api asset had.
          apiAsset.setTtl(ttl);
          apiAsset.setUrlConfig(apiUrlConfig);
          apiAsset.setDownloadConfig(downloadConfig);
        }
      }
    }

    return networkConfigs;
  }

  /**
   * The answer comes entirely from IdentityParams.hasIdentity, applied to the same two objects.
   */
  public static boolean assetsChanged(JSONObject targetJSON, JSONObject removeJSON) {
    return IdentityParams.hasIdentity(targetJSON, removeJSON);
  }

  public static boolean hasCustomParams(JSONObject targetJSON, JSONObject removeJSON) {
    // The has* checks are true when the section key is present in either the added or the removed
    // JSON. Values are not compared.
    boolean customParams = false;
    if (targetJSON.has("custom_params") || removeJSON.has("custom_params")) customParams = true;
    return customParams;
  }

  /**
   * Unlike hasCustomParams, which checks for the custom_params key, this delegates entirely to
   * ExtendedParams.hasAny.
   */
  public static boolean customParamsChanged(JSONObject targetJSON, JSONObject removeJSON) {
    return ExtendedParams.hasAny(targetJSON, removeJSON);
  }

  public static boolean hasCombusConfig(JSONObject targetJSON, JSONObject removeJSON) {
    boolean combus = false;
    if (targetJSON.has("combus_config") || removeJSON.has("combus_config")) combus = true;
    return combus;
  }

  public static boolean hasLocalization(JSONObject targetJSON, JSONObject removeJSON) {
    boolean localization = false;
    if (targetJSON.has("localization") || removeJSON.has("localization")) localization = true;
    return localization;
  }

  /**
   * Example: target {} and remove {"urls":{}} give true through the second branch.
   */
  public static boolean hasAssetsOrUrls(JSONObject targetJSON, JSONObject removeJSON) {
    boolean assets = false;
    // Any of assets, urls or offers_api counts, since all three feed getNetworkConfigs.
    if (targetJSON.has("assets") || targetJSON.has("urls") || targetJSON.has("offers_api")) assets = true;
    else if (removeJSON.has("assets") || removeJSON.has("urls") || removeJSON.has("offers_api")) assets = true;
    return assets;
  }

  public static boolean hasDownload(JSONObject targetJSON, JSONObject removeJSON) {
    boolean download = false;
    if (targetJSON.has("download") || removeJSON.has("download")) download = true;
    return download;
  }

  /**
   * Returns the ad config, created on first call from the passed extra info.
   */
  public FlowConfig getAdConfig(String extraInfo) {
    // extraInfo is used only on the first call; later arguments are ignored.
    if (adConfig == null) {
      adConfig = new FlowConfig(extraInfo);
    }

    return adConfig;
  }

  public static boolean hasEvents(JSONObject targetJSON, JSONObject removeJSON) {
    boolean events = false;
    if (targetJSON.has("events") || removeJSON.has("events")) events = true;
    return events;
  }

  public boolean hasEvent(JSONObject json, String identifier) {
    // False for a null json, a missing events section or a missing identifier. A JSONException is
    // logged and also gives false.
    boolean hasEventItem = false;
    try {
      if ((json != null) && (json.has("events"))) {
        JSONObject events = (JSONObject)json.get("events");
        // Only the top level of the events object is checked, so a name nested deeper does not
        // count.
        hasEventItem = events.has(identifier);
      }
    } catch (JSONException err) {
      log.error(err.getMessage());
      log.logException(err);
    }
    return hasEventItem;
  }

  /**
   * IdentityParams instance over this config.
   */
  public IdentityParams getAssetConfig() {
    if (assetConfig == null) {
      // Identity values are read from the whole store, not from a child section.
      assetConfig = new IdentityParams(this.store);
    }

    return assetConfig;
  }

  public Set getSubflowInfos(FlowFactory flowFactory) {
    // Collects the subflow VideoConfig of every flow in every event. Flows without subflows add
    // nothing, and the set drops entries that are equal.
    Set subflowMap = new HashSet();
    HashMap flowMap = getEventFlows(flowFactory);
    for (Object value : flowMap.values()) {
      EventConfig flowConfig = (EventConfig)value;
      Set flowConfigMap = flowConfig.getFlowKeys();
      for (String key : (Set<String>)flowConfigMap) {
        // A listed key can still give a null config; that flow is logged and skipped, and the walk
        // goes on.
        com.obrorio.android.flows.FlowConfig tmpFlowConfig = flowConfig.getFlow(key);
        if (tmpFlowConfig != null) {
          ConfigStore tmpStore = tmpFlowConfig.store;
          ConfigStore subFlows = tmpStore.getChildStore("subflows", null);
          Set<String> subFlowKeys = new HashSet<String>();

          if (subFlows != null) subFlowKeys = subFlows.keys();
          for (String subflow : subFlowKeys) {
            // The result is the videocache VideoConfig imported above, which is what the returned
            // set holds.
            VideoConfig config = tmpFlowConfig.getSubflow(subflow);
            if (config != null) subflowMap.add(config);
          }
        } else log.debug("flowConfig was null - getVideoManagerConfig");
      }
    }
    return subflowMap;
  }

  /*
  * Returns the custom params config.
  * */
  public CustomParams getCustomParamsConfig() {
    if (customParamsConfig == null) {
      // Reads the custom_params child, which is an empty object when the section is absent.
      customParamsConfig = new CustomParams(store.getChildStore("custom_params", "{}"));
    }

    return customParamsConfig;
  }

  /**
   * Returns the ad colony config of every flow that has one, keyed by flow.
   * */
  public Map getAdColonyConfigs(FlowFactory flowFactory) {
    // Keyed by flow key, not event name. When two events use the same flow key, which config
    // remains depends on HashMap iteration order.
    Map<String, AdColonyConfig> configMap = new HashMap<String, AdColonyConfig>();
    HashMap flowMap = getEventFlows(flowFactory);
    for (Object value : flowMap.values()) {
      EventConfig flowConfig = (EventConfig)value;
      Set flowConfigMap = flowConfig.getFlowKeys();
      for (String key : (Set<String>)flowConfigMap) {
        com.obrorio.android.flows.FlowConfig tmpFlowConfig = flowConfig.getFlow(key);
        if (tmpFlowConfig != null) {
          // A flow without these settings returns null and gets no entry, so the map never has
          // more entries than there are distinct flow keys.
          AdColonyConfig config = tmpFlowConfig.getAdColonyConfig();
          if (config != null) {
            configMap.put(key, config);
          }
        } else log.debug("flowConfig was null - getAdColonyConfig");
      }
    }

    return configMap;
  }

  /**
   * Returns the extended params over this config.
   * */
  public ExtendedParams getDeviceConfig() {
    if (deviceConfig == null) {
      deviceConfig = new ExtendedParams(this.store);
    }

    return deviceConfig;
  }

  public Map getHyprMXConfigs(FlowFactory flowFactory) {
    // Same keying as the AdColony map, so a shared flow key keeps only one config.
    Map<String, HyprMxConfig> configMap = new HashMap<String, HyprMxConfig>();
    HashMap flowMap = getEventFlows(flowFactory);
    for (Object value : flowMap.values()) {
      EventConfig flowConfig = (EventConfig)value;
      Set flowConfigMap = flowConfig.getFlowKeys();
      for (String key : (Set<String>)flowConfigMap) {
        com.obrorio.android.flows.FlowConfig tmpFlowConfig = flowConfig.getFlow(key);
        if (tmpFlowConfig != null) {
          HyprMxConfig config = tmpFlowConfig.getHyprMxConfig();
          if (config != null) {
            configMap.put(key, config);
          }
        } else log.debug("flowConfig was null - getHyprMXConfig");
      }
    }
    return configMap;
  }

  public MessageState getCombusConfig() {
    if (combusConfig == null) {
      // Built over the combus_config child, or over an empty object when that section is absent.
      combusConfig = new MessageState(store.getChildStore("combus_config", "{}"));
    }

    return combusConfig;
  }

  public ConfigSource getLocalizationConfig() {
    if (localizationConfig == null) {
      // Built over the localization child, or over an empty object when that section is absent.
      localizationConfig = new ConfigSource(store.getChildStore("localization", "{}"));
    }

    return localizationConfig;
  }

  public RetryPolicy getDownloadConfig() {
    if (downloadConfig == null) {
      // This is the top-level download section, not the per-asset one under offers_api.
      downloadConfig = new RetryPolicy(store.getChildStore("download", "{}"));
    }

    return downloadConfig;
  }

  /**
   * Returns flow configuration for all events based on the JSON data contained.
   */
  public HashMap getEventFlows(FlowFactory flowFactory) {
    Set<String> eventNames = getEventNames();
    // The map is new on every call, but its values come from the eventFlows cache, so they are the
    // same instances each time.
    HashMap flowConfigs = new HashMap();

    for (String eventName : eventNames) {
      // Example: events holds "a" and "rewards". The first call builds one EventConfig and one
      // RewardRecords; a second call builds nothing and returns those same objects.
      EventConfig flow = getEventFlow(eventName, flowFactory);
      flowConfigs.put(eventName, flow);
    }

    return flowConfigs;
  }

  /**
   * Returns the Set of event names.
   */
  public Set getEventNames() {
    // Empty when there is no events section.
    return store.getChildStore("events", "{}").keys();
  }

  /**
   * Returns flow configuration for specified event based on the JSON data contained.
   */
  public EventConfig getEventFlow(String eventName, FlowFactory flowFactory) {

    // Built once per event name; flowFactory is only used then. "rewards" becomes RewardRecords,
    // and an unknown event reads from an empty object.
    EventConfig cachedFlow = (EventConfig)eventFlows.get(eventName);

    if (cachedFlow == null) {
      EventConfig flow;
      // Only the exact name "rewards" selects the subtype, and the cached entry keeps that type on
      // later calls.
      if (eventName.equals("rewards")) {
        // The events child is read afresh each time an entry is built, so a newly built entry sees
        // the store as it is at that moment.
        flow = new RewardRecords(store.getChildStore("events", "{}").getChildStore(eventName, "{}"), flowFactory);
      } else {
        flow = new EventConfig(store.getChildStore("events", "{}").getChildStore(eventName, "{}"), flowFactory);
      }

      eventFlows.put(eventName, flow);
      cachedFlow = flow;
    }

    return cachedFlow;
  }

  @Override
  public JSONObject toJson() {
    return null;
  }

  public boolean hasEventChanges(JSONObject targetJSON, JSONObject removeJSON) {
    // hasEventChanges, hasEventsChanged and hasEventsDiffer all give the same result as hasEvents.
    return hasEvents(targetJSON, removeJSON);
  }

  public boolean hasEventsChanged(JSONObject targetJSON, JSONObject removeJSON) {
    return hasEvents(targetJSON, removeJSON);
  }

  public boolean hasEventsDiffer(JSONObject targetJSON, JSONObject removeJSON) {
    return hasEvents(targetJSON, removeJSON);
  }
}
