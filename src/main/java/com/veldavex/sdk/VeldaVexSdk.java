/*
 * Eager singleton, so every getInstance call returns the same object and the credentials set on it
 * are shared across the process.
 */
package com.veldavex.sdk;

/**
 * The offer wall's credentials, set by the host app before VeldaVexSdkManager.initSdks.
 */
public class VeldaVexSdk extends SdkConfig {
    private static final VeldaVexSdk instance = new VeldaVexSdk();

    public static VeldaVexSdk getInstance() {
        return instance;
    }
}
