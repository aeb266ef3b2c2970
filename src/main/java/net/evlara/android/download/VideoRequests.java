/*
 * Sends two kinds of GET request through HttpRequestHelper and returns the response text, or null
 * on failure. The endpoint strings are loaded from ImageAssets once, when the class is
 * initialized, and stay fixed afterwards. requestVideo builds its URL from baseUrl, while
 * requestVideoEffect has RequestUrlBuilder build the URL from the ad item.
 */
package net.evlara.android.download;

import android.content.Context;

import net.evlara.android.core.ad.api.url.RequestUrlBuilder;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.request.http.HttpRequestHelper;
import net.evlara.android.core.base.network.http.request.RequestInfo;

public class VideoRequests {

    public static final String requestUrl;
    public static final String effectUrl;
    private static final String baseUrl;
    static {
        baseUrl = ImageAssets.loadPrimaryValue();
        requestUrl = ImageAssets.loadSecondaryValue();
        effectUrl = ImageAssets.loadTertiaryValue();
    }

    public static String requestVideo(Context context, String identifier) {
        String json = null;
        // The URL is built outside the try, so an exception from the builder reaches the caller
        // instead of turning into null.
        String url = RequestUrlBuilder.buildRequestUrl(context, baseUrl, identifier, 580);
        try {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setCode(580);
            requestInfo.setCategory("vd");
            // Both requests share code 580 and category "vd"; only the action string tells them
            // apart.
            requestInfo.setAction("a_vd_req");
            json = HttpRequestHelper.requestGetAsync(context, url, requestInfo);
        } catch (Throwable ignoredException) {

        }
        return json;
    }

    public final static String requestVideoEffect(Context context, AdItem adItem, int mDiff, long time_lines) {
        String json = null;
        // As in requestVideo, URL building sits outside the try, so builder exceptions propagate.
        String url = RequestUrlBuilder.buildEffectUrl(context, adItem, mDiff, time_lines);
        try {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setCode(580);
            requestInfo.setCategory("vd");
            requestInfo.setAction("a_vd_eff");
            json = HttpRequestHelper.requestGetAsync(context, url, requestInfo);
        } catch (Throwable throwable) {

        }
        return json;
    }
}
