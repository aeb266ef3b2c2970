/*
 * Builds the backend request URLs as strings, each from the scheme and authority of base() plus a
 * fixed path and query parameters. Most builders first get the secret key, app ID and user ID,
 * either from one of the SDK singletons or as arguments. They pass these to validateCredentials,
 * which throws SdkException before any URL is built if one is empty. The offer builders also
 * append proxystop when ProxySettings.proxyStop is set. The missing and log-event URLs carry no
 * credentials and skip validation.
 */
package com.veldavex.sdk.network.url;

import android.net.Uri;
import android.text.TextUtils;

import com.veldavex.sdk.ApiConfig;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.ProxySettings;
import com.veldavex.sdk.RewardedVideoSdk;
import com.veldavex.sdk.SurveysSdk;
import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.model.enums.AdType;

/**
 * This class builds API URLs for network calls.
 */

public class ApiUrls {

    /** The backend's scheme and host; the system property veldavex.api points them elsewhere. */
    private static Uri base() {
        // The property is parsed again on every call, so a change to it takes effect on the next
        // URL built. Each builder calls this twice, once for the scheme and once for the
        // authority.
        return Uri.parse(System.getProperty("veldavex.api", "https://www.sdk-backend.example"));
    }

    /**
     * Reads credentials from ApiConfig rather than from the offer-wall or video singletons. It is
     * the only offers builder that adds payout_type=cpi, and it never adds ShowRewardedVideoOnly.
     */
    public static String getOffersUrl() throws SdkException {
        ApiConfig config = ApiConfig.getInstance();
        String secretKey = config.getSecretKey();
        String appId = config.getAppId();
        String userId = config.getUserId();
        // Throws before the builder exists, so an empty secret key, app ID or user ID never
        // reaches the query string. The checks run in that order, so if both the key and the app
        // ID are empty, the missing-secret-key error wins.
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder percent-encodes each appended path segment and query value, so a credential
        // containing characters such as & or a space does not split the query.
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("show_html_tags", "1")
                .appendQueryParameter("v", "2.5")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("country", "unknown")
                .appendQueryParameter("payout_type", "cpi");
        // The flag is read at call time. When it is true the parameter is sent with the value 0;
        // when it is false the parameter is left out entirely.
        if (ProxySettings.proxyStop) {
            builder.appendQueryParameter("proxystop", "0");
        }
        return builder.build().toString();
    }

    /**
     * isVideo decides whose credentials are used: true reads all three from RewardedVideoSdk,
     * false reads them from VeldaVexSdk. Both singletons are fetched either way.
     */
    public static String getOffersUrl(boolean isVideo) throws SdkException {
        VeldaVexSdk offerWallSdk = VeldaVexSdk.getInstance();
        RewardedVideoSdk rwdVideoSdk = RewardedVideoSdk.getInstance();
        String secretKey = isVideo ? rwdVideoSdk.getSecretKey() : offerWallSdk.getSecretKey();
        String appId = isVideo ? rwdVideoSdk.getAppId() : offerWallSdk.getAppId();
        String userId = isVideo ? rwdVideoSdk.getUserId() : offerWallSdk.getUserId();
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("show_html_tags", "1")
                .appendQueryParameter("v", "2.5")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("country", "unknown");
        // Added after the shared parameters, so a video request's query ends with
        // ShowRewardedVideoOnly=1, followed by proxystop when that is set.
        if (isVideo) builder.appendQueryParameter("ShowRewardedVideoOnly", "1");
        if (ProxySettings.proxyStop) {
            builder.appendQueryParameter("proxystop", "0");
        }
        return builder.build().toString();
    }

    /**
     * Always uses the rewarded-video credentials and always asks for video-only offers, on the
     * api/offers_count path instead of the offer list.
     */
    public static String getOffersCountUrl() throws SdkException {
        RewardedVideoSdk rwdVideoSdk = RewardedVideoSdk.getInstance();
        String secretKey = rwdVideoSdk.getSecretKey();
        String appId = rwdVideoSdk.getAppId();
        String userId = rwdVideoSdk.getUserId();
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("offers_count")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("show_html_tags", "1")
                .appendQueryParameter("v", "2.5")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("country", "unknown")
                .appendQueryParameter("ShowRewardedVideoOnly", "1");
        if (ProxySettings.proxyStop) {
            builder.appendQueryParameter("proxystop", "0");
        }
        return builder.build().toString();
    }

    /**
     * Starts from the offer-wall credentials, so any type other than OFFER_WALL or SURVEYS, null
     * included, falls back to them. SURVEYS swaps in all three SurveysSdk values. Unlike the offer
     * URLs, this one sends only the three credential parameters.
     */
    public static String getUserTotalsUrl(AdType type) throws SdkException {
        VeldaVexSdk sdk = VeldaVexSdk.getInstance();
        SurveysSdk surveysSdk = SurveysSdk.getInstance();
        String secretKey = sdk.getSecretKey();
        String appId = sdk.getAppId();
        String userId = sdk.getUserId();
        if (type == AdType.OFFER_WALL) {
            secretKey = sdk.getSecretKey();
            appId = sdk.getAppId();
            userId = sdk.getUserId();
        } else if (type == AdType.SURVEYS) {
            secretKey = surveysSdk.getSecretKey();
            appId = surveysSdk.getAppId();
            userId = surveysSdk.getUserId();
        }
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("usertotals")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId);
        return builder.build().toString();
    }

    /**
     * offerId is compared against the literal key_empty, which getSurveysUrl() passes to mean no
     * offer. Any other value, an empty string included, is sent as offerid.
     */
    public static String getSurveysUrl(String offerId) throws SdkException {
        SurveysSdk sdk = SurveysSdk.getInstance();
        String secretKey = sdk.getSecretKey();
        String appId = sdk.getAppId();
        String userId = sdk.getUserId();
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("surveys_api")
                .appendPath("v1")
                .appendPath("get_surveys")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId);
        if (!offerId.equals("key_empty")) {
            builder.appendQueryParameter("offerid", String.valueOf(offerId));
        }
        return builder.build().toString();
    }

    /**
     * Unlike getSurveysUrl, this leaves the parameter out when offerId is empty, and it names the
     * parameter offer_id rather than offerid.
     */
    public static String getSetAnswersUrl(String offerId) throws SdkException {
        SurveysSdk sdk = SurveysSdk.getInstance();
        String secretKey = sdk.getSecretKey();
        String appId = sdk.getAppId();
        String userId = sdk.getUserId();
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("surveys_api")
                .appendPath("v1")
                .appendPath("set_answers")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId);
        if (!offerId.isEmpty()) {
            builder.appendQueryParameter("offer_id", offerId);
        }
        return builder.build().toString();
    }

    public static String getSurveysUrl() throws SdkException {
        return getSurveysUrl("key_empty");
    }

    /**
     * Takes the credentials as arguments instead of reading a singleton, so the caller chooses
     * whose user info is fetched. Its argument order is appId, secretKey, userId, which differs
     * from validateCredentials.
     */
    public static String getUserInfoUrl(String appId, String secretKey, String userId) throws SdkException {
        validateCredentials(secretKey, appId, userId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("userinfo")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId);
        return builder.build().toString();
    }

    /**
     * Chooses credentials the same way as getOffersUrl(boolean). A null offerId omits offer_id,
     * while an empty one sends it with a blank value.
     */
    public static String getRegisterImpressionUrl(String offerId, boolean isVideo) throws SdkException {
        VeldaVexSdk offerWallSdk = VeldaVexSdk.getInstance();
        RewardedVideoSdk rwdVideoSdk = RewardedVideoSdk.getInstance();
        String secretKey = isVideo ? rwdVideoSdk.getSecretKey() : offerWallSdk.getSecretKey();
        String appId = isVideo ? rwdVideoSdk.getAppId() : offerWallSdk.getAppId();
        String userId = isVideo ? rwdVideoSdk.getUserId() : offerWallSdk.getUserId();
        validateCredentials(secretKey, appId, userId);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("register_impression")
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("appid", appId);
        if (offerId != null) builder.appendQueryParameter("offer_id", offerId);
        return builder.build().toString();
    }

    /**
     * Builds only the api/missing path, with no query and no credential check, so it never throws
     * SdkException.
     */
    public static String getMissingUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("missing");
        return builder.build().toString();
    }

    public static String getLogEventUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("log_event");
        return builder.build().toString();
    }

    /**
     * Only the secret key and app ID are really checked here, because the literal test is passed
     * as the user ID and the user-ID branch of validateCredentials cannot fire. monetization_tool
     * is sent as its decimal string, so 3 becomes monetization_tool=3.
     */
    public static String getAppInitUrl(String secretKey, String appId, int monetization_tool) throws SdkException {
        validateCredentials(secretKey, appId, "test");
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(base().getScheme())
                .encodedAuthority(base().getEncodedAuthority())
                .appendPath("api")
                .appendPath("app_init")
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("monetization_tool", String.valueOf(monetization_tool));
        return builder.build().toString();
    }

    /**
     * Each ErrorFactory call returns the exception that gets thrown. TextUtils.isEmpty treats null
     * and the empty string alike, but a string of spaces passes.
     */
    private static void validateCredentials(String secretKey, String appId, String userId) throws SdkException {
        if (TextUtils.isEmpty(secretKey)) throw ErrorFactory.missingSecretKey();
        if (TextUtils.isEmpty(appId)) throw ErrorFactory.missingAppId();
        if (TextUtils.isEmpty(userId)) throw ErrorFactory.missingUserId();
    }
}
