package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK's SdkInfo: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class SdkInfo {
}
