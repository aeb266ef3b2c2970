/*
 * Eager singleton. Its credentials are set through the inherited init and kept apart from the
 * other products' credentials.
 */
package com.veldavex.sdk;

/**
 * The surveys product's credentials.
 */
public class SurveysSdk extends SdkConfig {
    private static final SurveysSdk instance = new SurveysSdk();

    public static SurveysSdk getInstance() {
        return instance;
    }
}
