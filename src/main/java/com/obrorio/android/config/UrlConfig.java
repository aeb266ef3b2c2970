/*
 * Exposes a URL string and a list of UrlInfo hints kept in the backing store under "url" and
 * "url_info", with the hints stored as key strings. getUrlInfos resolves those strings to enum
 * constants once and caches the array, and each method here that writes "url_info" clears that
 * cache so the next read rebuilds it.
 */
package com.obrorio.android.config;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows to put and get urls from json object.
 */
public final class UrlConfig extends ConfigNode {
  public UrlConfig(ConfigStore store) {
    super(store);
  }

  private static JSONObject createDefaults() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("url", new JSONObject());
      obj.put("url_info", new JSONObject());
    } catch (JSONException err) {
      throw new RuntimeException(err);
    }
    return null;
  }

  @Override
  public JSONObject toJson() {
    return createDefaults();
  }

  /**
   * Resolved hints; null means they are rebuilt from the store on the next getUrlInfos call.
   */
  private UrlInfo[] cachedUrlInfos;

  /**
   * Allows to give a hint to url.
   */
  public void setUrlInfo(UrlInfo urlInfo) {
    cachedUrlInfos = null;
    store.appendToArray("url_info", urlInfo.key);
  }

  public void copyFrom(UrlConfig other) {
    setUrl(other.getUrl());
    // A source without hints contributes an empty array.
    store.putArray("url_info", other.store.getArray("url_info", new String[] {}, String.class));
    cachedUrlInfos = null;
  }

  public void setUrl(String url) {
    store.putString("url", url);
  }

  public String getUrl() {
    return store.getString("url", "");
  }

  public UrlInfo[] getUrlInfos() {
    if (cachedUrlInfos == null) {
      ArrayList<UrlInfo> infos = new ArrayList<UrlInfo>();
      if (store.contains("url_info")) {
        String[] array = (String[]) store.getArray("url_info", new String[] {}, String.class);
        for (String info : array) {
          UrlInfo inf = UrlInfo.fromKey(info);
          // Keys that fromKey cannot resolve are logged there and skipped, so the result can be
          // shorter than the stored list.
          if (inf != null) infos.add(inf);
        }

      }
      cachedUrlInfos = new UrlInfo[infos.size()];
      infos.toArray(cachedUrlInfos);
    }

    return cachedUrlInfos;
  }

  public enum UrlInfo {
    App("app"),
    Base("base"),
    Completions("completions"),
    CustomParams("custom_params"),
    DeviceIds("device_ids"),
    Display("display"),
    ExtendedApi("extended_api"),
    System("system"),
    Localization("localization"),
    Timestamp("timestamp"),
    User("user"),
    Video("video"),
    SdkVersion("sdkver"),
    UserAgent("ua"),
    Os("os"),
    OsVersion("os_version"),
    AppVersion("appver"),
    AppId("app_id"),
    Sid("sid");

    /**
     * Maps key strings to constants; built on the first fromKey call while holding the class lock,
     * so concurrent first calls build it only once.
     */
    private static HashMap lookup;

    String key;

    UrlInfo(String key) {
      this.key = key;
    }

    public static UrlInfo fromKey(String key) {
      synchronized (UrlInfo.class) {
        if (lookup == null) {
          lookup = new HashMap();

          for (UrlInfo info : values()) {
            lookup.put(info.key, info);
          }
        }

        UrlInfo info = (UrlInfo) lookup.get(key);

        if (info == null) {
          ObrorioLogger.getRoot().getChild(UrlInfo.App).error("Unable to resolve " + key + " to UrlInfo");
        }

        // Null for an unknown key, after that key has been logged.
        return info;
      }
    }
  }
}
