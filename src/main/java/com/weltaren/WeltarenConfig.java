/*
 * Holds endpoint addresses and settings for the SDK, filled in from a remote JSON config.
 * loadConfig builds the staging or live config URL with the app id and fetches the JSON. It copies
 * the string fields, asset list and category list into static fields, rebuilds the offer endpoint
 * templates from the new base URL, saves or clears the sponsored-by properties, and then reports
 * to the listener. Until a load succeeds, the getters return their initial values and the offer
 * templates use a fallback base URL. Callers read the static fields directly, so they see whatever
 * the last successful load set.
 */
package com.weltaren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.weltaren.model.SponsoredByViewProperties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeltarenConfig {

    public static final AtomicReference<String> configFileName = new AtomicReference<String>("weltaren.xml");
    private static String baseUrl = "";
    public static String nSingleOfferUrl;
    public static String nonIncentSingleUrl;
    public static String nSponsorUrl;
    public static String badgeUrl;
    public static String countUrl;
    public static String mobileOfferUrl;
    public static String closeOfferUrl;
    public static String getPointsUrl;
    public static String impReportUrl;
    private static String assetsUrl = "";
    private static String supportUrl = "";
    private static String localisationUrlKey = "";
    private static String termsUrlKey = "";
    private static String privacyUrlKey = "";
    private static String errorReportBaseUrl = "";
    private static String errorReportServerResponse = "";
    private static List<String> assetList = null;


    /**
     * The weltaren.staticUrl system property can override the static host. Each config URL adds
     * the SDK version number as a path segment.
     */
    private static String staticBaseUrl = System.getProperty("weltaren.staticUrl", "http://static.adsdk.example/SDK/Android/");
    private static String stagingConfigUrl = staticBaseUrl + Weltaren.getVersionNumber() + "/android_config_staging.php";
    private static String liveConfigUrl = staticBaseUrl + Weltaren.getVersionNumber() + "/android_config_live.php";
    public static String getSupportUrl() {
        return supportUrl;
    }

    public interface ConfigLoadListener {

        void onSuccess();

        void onFailure(Exception cause);

    }

    /**
     * Maps a category's position in the config array to its name. It is null until a config has
     * loaded.
     */
    private static HashMap<Integer, String> appCategoryMap = null;

    /**
     * Returns an empty string before any config has loaded. After that, an index outside the array
     * gets null from the map.
     */
    public static String getAppCategory(int map_apk_download_id) {
        if (appCategoryMap == null) {
            if (Weltaren.verbose) {
                Log.d("WeltarenConfig", "Failed to get app category from map.");
            }
            return "";
        }
        return appCategoryMap.get(map_apk_download_id);
    }

    /**
     * Appends only parameters with non-empty values. For example, appId=42 gives the config URL
     * followed by ?appId=42, while an empty appId leaves the URL ending in '?'.
     */
    private static String buildConfigUrl(Pair<String, String>... params) {
        // Weltaren.staging chooses between the staging and live config scripts.
        final String baseUrl = Weltaren.staging ? stagingConfigUrl : liveConfigUrl;

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(baseUrl);

        if (params.length != 0) {
            uriBuilder.append('?');
            for (int i = 0; i < params.length; i++) {
                if (!TextUtils.isEmpty(params[i].second)) {
                    uriBuilder.append(params[i].first + '=' + params[i].second);
                    if (i < params.length - 1) {
                        uriBuilder.append('&');
                    }
                }
            }
        }

        return uriBuilder.toString();
    }

    public static void loadConfig(final Context context,
                                  String appId,
                                  final ConfigLoadListener listener) {
        String configUrl = buildConfigUrl(new Pair<String, String>("appId", appId));
        if (Weltaren.verbose) {
            Log.i("WeltarenConfig", "config_url: " + configUrl);
        }

        ApiClient.fetchJson(context, configUrl, new ApiClient.JsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // json.getString throws when a key is missing, so any absent field fails the
                    // whole load through the catch below. Fields assigned before the missing one
                    // keep their new values.
                    baseUrl = json.getString("weltaren_base_url");
                    assetsUrl = json.getString("assets_url");
                    supportUrl = json.getString("weltaren_base_support");
                    localisationUrlKey = json.getString("weltaren_localisation_url_key");
                    termsUrlKey = json.getString("weltaren_terms_url_key");
                    privacyUrlKey = json.getString("weltaren_privacy_url_key");
                    errorReportBaseUrl = json.getString("weltaren_error_report_base_url");
                    errorReportServerResponse = json.getString("weltaren_error_report_server_response");
                    JSONArray remoteAssetList = json.getJSONArray("asset_list_key");
                    assetList = null;
                    // A new list replaces the old one, so no entries from an earlier load remain.
                    assetList = new ArrayList<>();
                    for (int i = 0; i < remoteAssetList.length(); i++) {
                        assetList.add(remoteAssetList.getString(i));
                    }
                    JSONArray apk_download_category_map = json.getJSONArray("apkDownloadCategoryMap");
                    // Each array index becomes the map key, so category 0 is the first array
                    // entry.
                    appCategoryMap = new HashMap<Integer, String>();
                    for (int i = 0; i < apk_download_category_map.length(); i++) {
                        String category = apk_download_category_map.optString(i);
                        appCategoryMap.put(i, category);
                    }

                    if (Weltaren.verbose) {
                        Log.i("WeltarenConfig", "APP_CATEGORY_MAP " + appCategoryMap.size());
                    }
                    if (Weltaren.verbose) {
                        Log.i("WeltarenConfig", "ASSET_LIST " + assetList.size());
                    }
                    // Runs only after baseUrl has been assigned, so the templates use the
                    // configured host. An empty weltaren_base_url still falls back through
                    // getApiBaseUrl.
                    updateEndpoints();

                    saveSponsoredBy(json);

                    // The listener hears of success only after every field, endpoint and
                    // sponsored-by save is done.
                    listener.onSuccess();
                } catch (JSONException e) {
                    listener.onFailure(e);
                    if (Weltaren.verbose) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                if (Weltaren.verbose) {
                    e.printStackTrace();
                }
            }

            private void saveSponsoredBy(JSONObject json) {
                JSONObject sponsoredByJson = json.optJSONObject("sByDecor");
                if (sponsoredByJson != null) {
                    // Properties are built from the sByDecor object and stored through the context
                    // captured by loadConfig.
                    SponsoredByViewProperties sponsoredBy = new SponsoredByViewProperties(sponsoredByJson);
                    sponsoredBy.save(context);
                } else {
                    // no sponsored-by decoration in the config: clear previously saved properties
                    SponsoredByViewProperties.clearSaved(context);
                }
            }
        });
    }

    public static String getTermsUrlKey() {
        return termsUrlKey;
    }

    public static String getPrivacyUrlKey() {
        return privacyUrlKey;
    }

    public static List<String> getAssetList() {
        return assetList;
    }

    public static String getErrorReportBaseUrl() {
        return errorReportBaseUrl;
    }

    public static String getLocalisationUrlKey() {
        return localisationUrlKey;
    }

    public static String getAssetsUrl() {
        return assetsUrl;
    }

    public static String getErrorReportServerResponse() {
        return errorReportServerResponse;
    }

    /**
     * Uses the configured base URL once a config has set a non-empty one. Otherwise it uses the
     * weltaren.apiUrl system property or a default, each chosen by Weltaren.staging.
     */
    private static String getApiBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            return System.getProperty("weltaren.apiUrl", Weltaren.staging ? "http://dev-api.adsdk.example/TAS/v1/offers/" : "http://api.adsdk.example/TAS/v1/offers/");
        } else return baseUrl;
    }

    static {
        // Runs when the class loads, before any config, so these templates start on the fallback
        // base URL. Each has two %s slots, for the aid and cid values given to String.format.
        mobileOfferUrl = getApiBaseUrl() + "mobile?aid=%s&cid=%s";
        nSingleOfferUrl = getApiBaseUrl() + "getNSingleOffer?aid=%s&cid=%s";
        nonIncentSingleUrl = getApiBaseUrl() + "getNonIncentSingle?aid=%s&cid=%s";
        nSponsorUrl = getApiBaseUrl() + "getNSponsor?aid=%s&cid=%s";
        badgeUrl = getApiBaseUrl() + "badge?aid=%s&cid=%s";
        countUrl = getApiBaseUrl() + "count?aid=%s&cid=%s";
        closeOfferUrl = getApiBaseUrl() + "closeOffer?aid=%s&cid=%s";
        getPointsUrl = getApiBaseUrl() + "getPoints?aid=%s&cid=%s";
        impReportUrl = getApiBaseUrl() + "impReport?aid=%s&cid=%s";
    }

    /**
     * Called after a successful config load to rebuild the same nine templates from the current
     * base URL.
     */
    private static final void updateEndpoints() {
        mobileOfferUrl = getApiBaseUrl() + "mobile?aid=%s&cid=%s";
        nSingleOfferUrl = getApiBaseUrl() + "getNSingleOffer?&aid=%s&cid=%s";
        nonIncentSingleUrl = getApiBaseUrl() + "getNonIncentSingle?&aid=%s&cid=%s";
        nSponsorUrl = getApiBaseUrl() + "getNSponsor?&aid=%s&cid=%s";
        badgeUrl = getApiBaseUrl() + "badge?&aid=%s&cid=%s";
        countUrl = getApiBaseUrl() + "count?&aid=%s&cid=%s";
        closeOfferUrl = getApiBaseUrl() + "closeOffer?&aid=%s&cid=%s";
        getPointsUrl = getApiBaseUrl() + "getPoints?aid=%s&cid=%s";
        impReportUrl = getApiBaseUrl() + "impReport?aid=%s&cid=%s";
    }
}
