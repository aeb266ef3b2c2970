/*
 * Forwards each HyprMX reward name and amount to the SDK's sync controller.
 */
package com.obrorio.android;

import com.obrorio.android.adcolony.AdManager;
import com.obrorio.android.reward.RewardManager;

/**
 * Passes rewards granted by the HyprMX adapter on to the SDK's reward listener, if one is set.
 */
final class HyprMxListener implements AdManager.RewardDelegate {
    private final ObrorioSdk sdk;

    HyprMxListener(ObrorioSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onReward(String name, int amount) {
        // The controller is read on every reward, so one set after construction is still used;
        // when none is set, the reward is dropped.
        RewardManager.Listener listener = sdk.syncController;
        if (listener != null) {
            listener.onReward(name, amount);
        }
    }
}
