/*
 * Each subclass instance keeps its own three credential fields. init overwrites all three
 * together, so a later init with a null replaces the earlier value. The getters return whatever
 * was stored, including null.
 */
package com.veldavex.sdk;

import android.text.TextUtils;

/**
 * Credentials of one of the SDK's products: app id, secret key and user id. A product counts as
 * initialized once all three are non-empty.
 */
public abstract class SdkConfig {
    private String appId;
    private String secretKey;
    private String userId;

    public void init(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
    }

    public boolean isInitialized() {
        // TextUtils.isEmpty treats null and zero length alike, so one missing value out of three
        // makes this false.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(userId);
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserId() {
        return userId;
    }
}
