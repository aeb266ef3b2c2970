/* Stand-in for Google Mobile Ads' RewardedVideoAd (the ad service is not rebuilt). */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
    /**
     * The library's interface also has loadAd, isLoaded and setRewardedVideoAdListener.
     */
    void show();
}
