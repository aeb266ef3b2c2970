/*
 * Video callbacks for init outcome, availability changes, start and reward amount, with no close
 * callback.
 */
package com.veldavex.sdk.listeners;

public interface VideoRewardListener {
    void onInitSuccess();

    void onInitFail(String error);

    void onAvailabilityChanged(boolean available);

    void onVideoStarted();

    void onVideoRewarded(double amount);
}
