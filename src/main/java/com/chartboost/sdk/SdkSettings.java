/*
 * Global app id and signature, null until some code assigns them.
 */
package com.chartboost.sdk;

public class SdkSettings {
    public static String appId;
    public static String appSignature;
}
