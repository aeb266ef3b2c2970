/*
 * Adapts the storage message callback to the reward listener. Each message's type and body become
 * one new RewardsAvailableEvent, which is passed on at once on the caller's thread; nothing is
 * kept between calls.
 */
package com.obrorio.android.reward;

import com.obrorio.android.storage.MessageHandler;

import org.json.JSONObject;

/**
 * Turns a "rewards_available" message into a RewardsAvailableEvent for the listener.
 */
final class RewardsAvailableHandler implements MessageHandler {
    private final RewardsAvailableEvent.RewardsAvailableListener listener;

    RewardsAvailableHandler(RewardsAvailableEvent.RewardsAvailableListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMessage(String type, JSONObject body) {
        listener.onRewardsAvailable(new RewardsAvailableEvent(type, body));
    }
}
