/*
 * Supplies device identifiers for ad requests. getImei and getMacAddress, like getAndroidId,
 * always return null, and DeviceIds inherits the same behaviour.
 */
package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK's AdEventHandler: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdEventHandler {
    /** Device ids are not read: the ad service that would send them is not rebuilt. */
    public String getAndroidId() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
