/*
 * Holds the app environment and SDK info in two public fields; it has no methods, and nothing here
 * assigns them.
 */
package com.vungle.publisher.protocol.message;

import com.vungle.publisher.AppEnvironment;
import com.vungle.publisher.SdkInfo;

/**
 * Stand-in for the Vungle SDK's RequestConfig: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestConfig {
    public AppEnvironment appEnvironment;
    public SdkInfo sdkInfo;
}
