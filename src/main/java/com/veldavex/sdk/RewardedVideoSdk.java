/*
 * Eager singleton holding its own SdkConfig fields. getPubId is just another name for getUserId,
 * so both return the same value.
 */
package com.veldavex.sdk;

/**
 * The rewarded video product's credentials.
 */
public class RewardedVideoSdk extends SdkConfig {
    private static final RewardedVideoSdk instance = new RewardedVideoSdk();

    public static RewardedVideoSdk getInstance() {
        return instance;
    }

    /** The publisher's user id that video events are logged under. */
    public String getPubId() {
        return getUserId();
    }
}
