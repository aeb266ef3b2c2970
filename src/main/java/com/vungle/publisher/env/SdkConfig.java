package com.vungle.publisher.env;

/**
 * Stand-in for the Vungle SDK's SdkConfig: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class SdkConfig {
}
