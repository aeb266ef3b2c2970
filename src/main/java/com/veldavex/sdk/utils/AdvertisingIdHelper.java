/*
 * Holds the advertising id that ActivityUtils.fetchAdvertisingId fills, shared across the process
 * through a public static field.
 */
package com.veldavex.sdk.utils;

/**
 * Stand-in for the advertising id of Google Play services, which is not served here:
 * ActivityUtils.fetchAdvertisingId fills advertisingId with a random id, made once per process.
 */
public class AdvertisingIdHelper {

    /** The cached id; empty until it was fetched. */
    public static String advertisingId;

    public interface AdvertisingIdCallback {
        /**
         * fetchAdvertisingId calls this synchronously with the id.
         */
        void onAdvertisingIdReceived(String advertisingId);
    }
}
