/*
 * Eager singleton created at class load, so every caller shares one credential set.
 */
package com.veldavex.sdk;

/**
 * The non-incentive wall's credentials.
 */
public class ApiConfig extends SdkConfig {
    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }
}
