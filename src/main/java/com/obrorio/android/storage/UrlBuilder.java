/*
 * Builds request URLs from a UrlConfig. A flat map of string params is filled from device info,
 * identity, extended params, reward records and loaded videos. The map is then used twice: first
 * to substitute %name% tokens in the config's URL, then to append the query pairs selected by each
 * of the config's UrlInfo entries. The map is cached in params and rebuilt lazily by buildUrl
 * after setRewardEvents or setParams resets it to null; setDeviceInfo rebuilds it at once. The
 * nested QueryUrl splits the URL at '?' and does the encoding.
 */
package com.obrorio.android.storage;

import android.net.Uri;

import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.reward.RewardRecords;
import com.obrorio.android.session.CustomParams;
import com.obrorio.android.session.ExtendedParams;
import com.obrorio.android.session.IdentityParams;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.DeviceInfo;
import com.obrorio.android.support.TaskQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A helper class that provides simple facility for building ObroRio URLs via UrlConfig
 * using available information for parameters. Other classes should tell what info is available,
 * and this class uses simple filling/copying params from storage to create url.
 * <p/>
 * For different needs there are few additional methods to provide info (like reward ids)
 * and create url.
 */
public final class UrlBuilder {
    /**
     * buildUrl adds every URL it returns here. The set is static, so all UrlBuilder instances
     * share it.
     */
    private static HashSet sentUrls = new HashSet();
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    /**
     * Cached name-to-value map in which every value is a String. Null means fillParams must run
     * before the next build.
     */
    private Map params;
    private IdentityParams identity;
    private ExtendedParams extendedParams;
    private CustomParams customParams;
    private RewardRecords rewardEvents;
    private DeviceInfo deviceInfo;
    private LoadedVideos videoState;

    /**
     * Scans for pairs of '%' (char code 37) and replaces the name between them with its value from
     * dict. A name without a value is copied back with both '%' signs. A '%' with no closing
     * partner is copied along with the rest of the string. For example, "a%sid%b%x%c%" with sid
     * mapped to "7" gives "a7b%x%c%".
     */
    private static String replaceTokens(String str, Map dict, char sym) {
        int i = 0;
        StringBuffer stringbuffer = new StringBuffer();
        do {
            if(i >= str.length())
                break;
            int j = str.indexOf(37, i);
            if(j == -1) {
                stringbuffer.append(str.substring(i));
                break;
            }
            stringbuffer.append(str.substring(i, j));
            int k = str.indexOf(37, j + 1);
            if(k == -1) {
                stringbuffer.append(str.substring(j));
                break;
            }
            String s = (String)dict.get(str.substring(j + 1, k));
            if(s == null)
                stringbuffer.append(str.substring(j, k + 1));
            else
                stringbuffer.append(s);
            i = k + 1;
        } while(true);
        return stringbuffer.toString();
    }
    /**
     * Joins with commas but inserts each later element in front, so the output is in reverse
     * order: {1, 2, 3} gives "3,2,1". An empty array gives "".
     */
    private static String join(Object aobj[]){
        StringBuilder res = new StringBuilder();
        for (Object obj : aobj){
            if (res.length() == 0)
                res.append(obj);
            else
                res.insert(0, ",").insert(0, obj);
        }
        return res.toString();
    }
    /**
     * Rebuilds the map from scratch from whichever sources are currently set. A missing source
     * only logs a warning and leaves its keys out, and copyParams later skips those keys.
     */
    private void fillParams(){
        TaskQueue.getInstance().checkThread();
        params = new HashMap();
         //Set base page by default
        params.put("tp_base_page", "1");
        //copy all device info
        if (deviceInfo != null){
            // Numbers are turned into text with + "" because copyParams reads every map value back
            // as a String.
            params.put("sdkver", deviceInfo.getAppKey());
            params.put("os", deviceInfo.getPlatform());
            params.put("os_version", deviceInfo.getSdkVersion());
            params.put("ua", deviceInfo.getUserAgent());
            params.put("gaid", deviceInfo.getGaid());
            // Set to "1" when limit-ad-tracking is on and "0" otherwise.
            params.put("gaid_en", deviceInfo.isLimitAdTracking() ? "1" : "0");
            params.put("width", deviceInfo.getScreenWidth() + "");
            params.put("height", deviceInfo.getScreenHeight() + "");
            params.put("appver", deviceInfo.getAppVersion());
            params.put("appvercode", deviceInfo.getAppVersionCode() + "");
            params.put("localization", deviceInfo.getLocale());
        }
        //if identity is provided
        if (identity == null){
            logger.warn("no basic config was provided");
        }else{
            params.put("app_id", identity.getAppId());
            params.put("sid", identity.getSid());
        }
        //if extended params are provided
        if (extendedParams == null){
            logger.warn("no extended params config was provided");
        }else{
            TaskQueue.getInstance().checkThread();
            // Always present once extended params are set, since getGender falls back to UNKNOWN.
            // Age, level and creation time are left out when null.
            params.put("tp_gender", String.valueOf(extendedParams.getGender().getDigitCode()));
            Integer age = extendedParams.getAge();
            if (age != null)
                params.put("tp_age", String.valueOf(age));

            Integer lvl = extendedParams.getLevel();
            if (lvl != null)
                params.put("current_level", String.valueOf(lvl));

            params.put("payer_profile", extendedParams.getPayerProfile().getName());
            // Sent as the JSON text of the balance child store, and only when that store has at
            // least one key.
            if (extendedParams.getBalanceSet().size() > 0)
                params.put("balance", extendedParams.getBalanceJson());

            Long ts = extendedParams.getUserCreationTime();
            if (ts != null)
                params.put("user_creation_timestamp",  String.valueOf(ts));

            // Both visit histories go out through join, so they appear newest first, the reverse
            // of their stored order.
            Long[] timestamps = extendedParams.getVisitTimestamps();
            if (timestamps != null && timestamps.length > 0)
                params.put("visit_timestamps", join(timestamps));

            Integer[] valsI = extendedParams.getVisitLengths();
            if (valsI != null && valsI.length > 0)
                params.put("visit_lengths", join(valsI));
        }
        //fill completion ids
        if (rewardEvents != null){
            // Null ids are skipped. For example, issued ids 7 and 9 give "[7,9]" in the set's
            // iteration order, and an empty set gives "[]".
            Set t = rewardEvents.getIssued();
            StringBuffer buf = new StringBuffer("[");
            for (Object current : t){
                if (current != null){
                    if (buf.length() > 1)
                        buf.append(",");
                    buf.append(current);
                }
            }
            buf.append("]");
            params.put("completion_ids", buf.toString());
        } else logger.warn("no reward event config was provided");
        //fill videos state
        if (videoState != null)
            fillLoadedVideos();

    }
    /**
     * Appends each listed key with its map value. Keys with no value are logged and left out, so
     * one missing source does not block the rest.
     */
    private void copyParams(QueryUrl urlBuilder, Map params, String[] arr){
        for (String param : arr){
            String v = (String)params.get(param);
            if (v == null){
                logger.verbose("Unknown param " + param + ", skip");
            }else urlBuilder.appendParam(param, v);
        }
    }
    /**
     * Joins the loaded ids with '-', so {4, 9} becomes "4-9". An empty set stores "", which
     * appendParam still sends as "loaded_vts=".
     */
    private void fillLoadedVideos(){
        TaskQueue.getInstance().checkThread();
        Set loadedVideoIds = videoState.getLoadedVideoIds();
        StringBuilder sb = new StringBuilder();
        for (Object obj : loadedVideoIds) {
            if (sb.length() > 0) sb.append("-");
            sb.append(obj);
        }
        params.put("loaded_vts",sb.toString());
    }
    /**
     * Substitutes tokens into the config URL, then appends query pairs for each UrlInfo entry in
     * order. Entries that share a key, such as App and AppId, append it again, since appendParam
     * does not check for existing keys.
     */
    public final String buildUrl(UrlConfig urlConfig){
        TaskQueue.getInstance().checkThread();
        logger.debug("buildUrl");
        // Runs the lazy rebuild after a setter has reset the map.
        if (params == null) fillParams();
        // Refreshes the video ids on every build even when the map is cached, because the loaded
        // set can change between builds.
        if (videoState != null) fillLoadedVideos();
        final String urlStr = urlConfig.getUrl();
        logger.debug("urlStr: " + urlStr);
        // Tokens are resolved before any pair is appended, so only the template's own text,
        // including an existing query part, is substituted.
        String urlStr2 = replaceTokens(urlStr, params, '%');
        logger.debug("urlStr(replaced): " + urlStr2);
        QueryUrl qu = new QueryUrl(urlStr2);
        final UrlConfig.UrlInfo aurlinfo[] = urlConfig.getUrlInfos();
        // Added after token replacement, so the Timestamp entry copies this call's seconds value,
        // while template tokens saw the map as it stood before.
        params.put("ts", CommonUtils.currentTimeSeconds()+"");
        for (UrlConfig.UrlInfo urlInfo : aurlinfo){
            logger.logValue("info", urlInfo.toString());
            switch (urlInfo){
            case App:
                copyParams(qu, params, new String[]{"app_id","appver","appvercode"});
                break;
            case AppId:
                copyParams(qu, params, new String[]{"app_id"});
                break;
            case AppVersion:
                copyParams(qu, params, new String[]{"appver"});
                break;

            case ExtendedApi:
                copyParams(qu, params, new String[]{"tp_gender", "tp_age",
                        "current_level", "payer_profile", "balance", "user_creation_timestamp",
                        "visit_timestamps", "visit_lengths"});
                break;
            case CustomParams:
                // Custom params are read straight from their store rather than from the map.
                // appendParam drops any key whose value is null.
                if (customParams == null){
                    logger.error("state is not provided, skip");
                    break;
                }
                Set keys = customParams.getKeys();
                for (String k : (Set<String>) keys){
                    qu.appendParam(k, customParams.getCustomParam(k));
                }
                break;

            case Completions:
                copyParams(qu, params, new String[]{"completion_ids"});
                break;

            case Sid:
                copyParams(qu, params, new String[]{"sid"});
                break;
            case User:
                copyParams(qu, params, new String[]{"sid"});
                break;

            case UserAgent: copyParams(qu, params, new String[]{"ua"});
                break;

            case DeviceIds:
                // Skipped when gaid is absent or empty, so gaid_en is never sent on its own.
                if (params.get("gaid") == null || "".equals(params.get("gaid"))){
                    logger.warn("gaid was not provided, skip");
                    break;
                }
                copyParams(qu, params, new String[]{"gaid","gaid_en"});
                break;

            case Os:
                copyParams(qu, params, new String[]{"os"});
                break;
            case OsVersion:
                copyParams(qu, params, new String[]{"os_version"});
                break;
            case SdkVersion:
                copyParams(qu, params, new String[]{"sdkver"});
                break;

            case Base:
                copyParams(qu, params, new String[]{"tp_base_page"});
                break;
            case Display:
                copyParams(qu, params, new String[]{"width", "height"});
                break;
            case Timestamp:
                copyParams(qu, params, new String[]{"ts"});
                break;
            case Localization:
                copyParams(qu, params, new String[]{"localization"});
                break;
            case System:
                copyParams(qu, params, new String[]{"sdkver",
                        "os","os_version", "ua", });
                break;
            case Video:
                copyParams(qu, params, new String[]{"loaded_vts"});
                break;
            default: logger.error("Unknown url_info, skip");
                logger.debug("url_info: " + urlInfo);
                break;
            }
        }
        // toString logs the URL on each call, so each build logs it twice.
        sentUrls.add(qu.toString());
        return qu.toString();
    }
    /**
     * Holds a URL split at its first '?' into base and query, and appends encoded key=value pairs
     * to the query.
     */
    public static final class QueryUrl
    {

        public final String toString()
        {
            String s;
            // With an empty query no '?' is added, so a bare base round-trips unchanged.
            if(query.length() > 0)
                s = base.toString() + "?" + query.toString();
            else
                s = base.toString();
            logger.debug("URL: " + s);
            return s;
        }
        /**
         * Uri.encode leaves ( ) ! ' * unescaped, so they are percent-encoded here as well. Null
         * and "" both become "".
         */
        private static String encode(String str){ 
            if(str == null || str.equals(""))
                return "";
            return Uri.encode(str).replace("(", "%28").replace(")", "%29").replace("!", "%21").replace("'", "%27").replace("*", "%2A");
        }
        public static String decode(String str){
            if(str == null || str.equals(""))
                return "";
            // Null or empty input returns "" without calling Uri.decode.
            return Uri.decode(str);
        }
        public QueryUrl(String url){
            base = new StringBuilder();
            query = new StringBuilder();
            if (url != null){
                if (!url.contains("?"))
                    base.append(url);
                else{
                    base.append(url.substring(0, url.indexOf('?')));
                    query.append(url.substring(url.indexOf('?')+1));
                }
            }
        }
        public final QueryUrl appendParam(String key, String value){
            // Only null values are dropped. An empty value is still appended as "key=".
            if (value == null){
                return this;
            }
            key = encode(key);
            value = encode(value);
            // '&' goes only between pairs, so the first pair on an empty query has no leading
            // separator.
            if (query.length() > 0)
                query.append("&");
            query.append(key).append('=').append(value);
            return this;
        }

        private final StringBuilder base;
        private final StringBuilder query;
        private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    }
    /**
     * We need it to create url parameter with id of successfully loaded videos.
     */
    public interface LoadedVideos{
        public Set getLoadedVideoIds();
    }
    /**
     * Sets device info and refills params right away.
     */
    public final void setDeviceInfo(DeviceInfo t){
        deviceInfo = t;
        // fillParams rebuilds from all current sources, so identity and extended params set
        // earlier are included too. Because it calls checkThread, this setter must run on the
        // queue thread.
        fillParams();
    }
    /**
     * Sets reward records; params are refilled on the next build.
     */
    public final void setRewardEvents(RewardRecords t){
        TaskQueue.getInstance().checkThread();
        rewardEvents = t;
        params = null;
    }
    /**
     * Uses to inject loaded videos.
     */
    public final void setVideoState(LoadedVideos videoStorage){
        // params is not reset here, because buildUrl refreshes loaded_vts on every call.
        this.videoState = videoStorage;
    }
    /**
     * Sets identity, custom and extended params; params are refilled on the next build.
     */
    public final void setParams(IdentityParams identity, CustomParams customParams, ExtendedParams extendedParams){
        TaskQueue.getInstance().checkThread();
        this.identity = identity;
        this.customParams = customParams;
        this.extendedParams = extendedParams;
        params = null;
    }

}
