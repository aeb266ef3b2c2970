/*
 * Typed view over a ConfigStore describing one cached video. Short JSON keys map to getters that
 * fall back to defaults when a key is absent, and the URL getters substitute a vic value into a
 * fixed placeholder. areAllKeysPresent decides whether VideoManager treats a config as usable,
 * schedules its download, or opens it.
 */
package com.obrorio.android.videocache;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.support.CommonUtils;

import org.json.JSONObject;

public final class VideoConfig extends ConfigNode {
    private static final String DOWNLOAD_URL = "dl_url";
    private static String COMPLETION_TIME = "completion_time";
    private static String CHECK_URL = "ck_url";
    private static String CANCEL_URL = "cn_url";
    private static String TOI_URL = "toi_url";
    private static String APP_ID = "app_id";
    private static String EXIT_DELAY = "exit_delay";
    private static String TC = "tc";

    private static String EC_SLC_BTN = "ec_slcb";
    private static String EC_TO = "ec_to";
    private static String EC_URL = "ec_url";
    private static String EC_CK_URL = "ec_ck_url";
    private static String USE_CD = "use_cd";
    private static String CD_TEXT = "cd_text";
    private static String DURATION = "duration";
    private static String EXPIRATION_SEC = "exp";
    private static String OID = "oid";

    /**
     * Keys needed for validity. toi_url and duration are not listed, so they stay optional.
     */
    private static final String[] CONFIG_KEYS = new String[]{
            DOWNLOAD_URL,
            CHECK_URL,
            CANCEL_URL,
            EC_SLC_BTN,
            EC_TO,
            EC_URL,
            EC_CK_URL,
            APP_ID,
            COMPLETION_TIME,
            EXIT_DELAY,
            USE_CD,
            CD_TEXT,
            TC,
            EXPIRATION_SEC,
            OID
    };

    private static final int DEFAULT_COMPLETION_TIME = -1;
    /**
     * One week in seconds (604800), used when exp is absent.
     */
    private static final int DEFAULT_EXP_TIME = 7 * 24 * 60 * 60;
    private static final int DEFAULT_EXIT_DELAY = -1;

    public VideoConfig(ConfigStore confStore) {
        super(confStore);
    }

    /**
     * Reads an Integer and, when none is stored, parses a string value instead, so a stored "30"
     * yields 30. A non-numeric string makes Integer.parseInt throw NumberFormatException out of
     * the getter. When the key is missing both ways, stdVal is returned.
     */
    private Integer readInteger(String key, Integer stdVal) {
        Integer integer = store.getInteger(key, (Integer) null);
        if (integer == null) { // fall back to a value stored as a string
            String string = store.getString(key, null);
            if (string == null) {
                return stdVal;
            }
            integer = Integer.parseInt(string);
        }

        return integer == null ? stdVal : integer;
    }

    private String readString(String key, String stdVal) {
        return store.getString(key, stdVal);
    }

    private static final String PLACEHOLDER = "%25vic%25";

    /**
     * Replaces every literal occurrence of PLACEHOLDER, so a URL ending in ?v=%25vic%25 with vic
     * abc ends in ?v=abc. A null url or vic returns url unchanged.
     */
    private static String getWithVic(String url, String vic) {
        if ((url != null) && (vic != null)) {
            return url.replace(PLACEHOLDER, vic);
        }

        return url;
    }

    /**
     * Returns false at the first missing key. isUseCd passes true as its default, so cd_text is
     * also required when use_cd is absent.
     */
    public boolean areAllKeysPresent() {
        for (String key : CONFIG_KEYS) {
            // cd_text is only required when use_cd is set
            if (!store.has(key) && (!CD_TEXT.equals(key) || isUseCd())) {
                return false;
            }
        }
        return true;
    }

    public String getDownloadUrl() {
        return readString(DOWNLOAD_URL, "");
    }

    public String getCheckUrl(String vic) {
        String urlwithVic = readString(CHECK_URL, "");
        return getWithVic(urlwithVic, vic);
    }

    public String getCnUrl(String vic) {
        String urlwithVic = readString(CANCEL_URL, "");
        return getWithVic(urlwithVic, vic);
    }

    public String getToiUrl(String vic) {
        String urlwithVic = readString(TOI_URL, "");
        return getWithVic(urlwithVic, vic);
    }

    public String getTc() {
        return readString(TC, "");
    }

    public String getAppId() {
        return readString(APP_ID, "");
    }

    public int getCompletionTime() {
        return readInteger(COMPLETION_TIME, DEFAULT_COMPLETION_TIME);
    }

    public int getExitDelay() {
        return readInteger(EXIT_DELAY, DEFAULT_EXIT_DELAY);
    }

    public boolean isUseCd() {
        return CommonUtils.getBooleanSetting(store, USE_CD, true);
    }

    public String getCdText() {
        return readString(CD_TEXT, "");
    }

    /**
     * duration reads -1 when absent, as completion_time and exit_delay do.
     */
    public int getDuration() {
        return readInteger(DURATION, -1);
    }

    /**
     * Returns a new VideoConfig over store.fromJson(null). VideoManager stores these results in
     * place of the caller's instances.
     */
    public VideoConfig copy() {
        return new VideoConfig(store.fromJson(null));
    }

    public Boolean isValid() {
        return areAllKeysPresent();
    }

    public String getOrderId() {
        return readString(OID, "");
    }

    @Override
    public JSONObject toJson() {
        // Gives no serialized form and always returns null.
        return null;
    }

    @Override
    public String getPath() {
        return store.getPath();
    }

    public Integer getExpirySeconds() {
        return readInteger(EXPIRATION_SEC, DEFAULT_EXP_TIME);
    }

    public String getEndcapUrl(String vic) {
        String urlWithVic = readString(EC_URL, "");
        return getWithVic(urlWithVic, vic);
    }

    public String getEndcapCheckUrl(String vic) {
        String urlWithVic = readString(EC_CK_URL, "");
        return getWithVic(urlWithVic, vic);
    }
}
