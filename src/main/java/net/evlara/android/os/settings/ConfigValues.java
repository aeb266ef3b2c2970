/*
 * Holds fixed configuration strings for the SDK and exposes each through a static getter. Most
 * getters return a constant directly. The two token getters and the cache path getter instead run
 * CipherUtils.decrypt with CIPHER_KEY and fall back to a default when decryption throws. The token
 * getters therefore never return null.
 */
package net.evlara.android.os.settings;

import net.evlara.android.core.crypto.CipherUtils;

// ConfigValues 用于硬编码配置（敏感数据）
public class ConfigValues {

    private static final String KEY_SOURCE = "";

    /**
     * Returned as-is by getOffersConfigKey, with no decryption.
     */
    private static final String OFFERS_CONFIG_KEY = "OFFERSCONFIG1";// 配置key

    // 应用

    /**
     * 应用在开发者平台上的唯一标识
     */
    private static final String APP_KEY = "";
    /**
     * 开发者在SDK中需要传入的渠道号
     */
    private static final String CHANNEL_ID = "";

    /**
     * 本SDK的版本号
     **/
    private static final String SDK_VERSION = "";

    /**
     * 获取当前App的包名
     */
    private static final String PACKAGE_NAME = "";

    /**
     * 获取当前App的应用名
     */
    private static final String APP_NAME = "";

    /**
     * 获取当前App的语言
     */
    private static final String LANGUAGE = "";

    /**
     * 获取当前App的国家、地区
     */
    private static final String COUNTRY = "";

    /**
     * 获取缓存的保存目录
     */
    private static final String DEFAULT_CACHE_PATH = "/temp";

    // getter

    public static final String getAppKey() {
        return APP_KEY;
    }

    /**
     * Decrypts with CIPHER_KEY, and any exception or null result becomes an empty string, so
     * callers never get null or an exception.
     */
    public static final String getUserToken() {
        String s = "";
        try {
            s = CipherUtils.decrypt(CIPHER_KEY, "android");
        } catch (Exception e1) {
            return "";
        }
        if (s != null) {
            return s;
        } else {
            return "";
        }
    }

    public static final String getDeviceToken() {
        String s = "";
        try {
            s = CipherUtils.decrypt(CIPHER_KEY, "android");
        } catch (Exception e1) {
            return "";
        }
        if (s != null) {
            return s;
        } else {
            return "";
        }
    }

    public static final String getChannelId() {
        return CHANNEL_ID;
    }

    public static final String getOffersConfigKey() {
        return OFFERS_CONFIG_KEY;
    }

    // appInfo

    public static final String getSdkVersion() {
        return SDK_VERSION;
    }

    public static final String getPackageName() {
        return PACKAGE_NAME;
    }

    public static final String getAppName() {
        return APP_NAME;
    }

    public static final String getLanguage() {
        return LANGUAGE;
    }

    public static final String getCountry() {
        return COUNTRY;
    }

    /**
     * Catches Throwable rather than Exception, so errors as well as exceptions from decrypt fall
     * back to DEFAULT_CACHE_PATH.
     */
    public static final String getCachePath() {
        try {
            return CipherUtils.decrypt(CIPHER_KEY, "Android");
        } catch (Throwable e) {
            return DEFAULT_CACHE_PATH;
        }
    }

    /**
     * It is initialized from a compile-time constant, so it is itself a constant. It is therefore
     * already set when the getters above read it, even though it is declared after them.
     */
    private static final String CIPHER_KEY = KEY_SOURCE;

}
