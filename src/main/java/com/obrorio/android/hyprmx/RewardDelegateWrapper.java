/*
 * Sits between the reward source and an optional delegate. Every reward is first written to the
 * adapter's logger at debug level; with a null delegate, the reward goes no further than that log
 * line.
 */
package com.obrorio.android.hyprmx;

import com.obrorio.android.adcolony.AdManager;

/**
 * Logs each HyprMX reward on the adapter, then passes it to the wrapped delegate.
 */
final class RewardDelegateWrapper implements AdManager.RewardDelegate {
    private final HyprMxAdapter adapter;
    private final AdManager.RewardDelegate delegate;

    RewardDelegateWrapper(HyprMxAdapter adapter, AdManager.RewardDelegate delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public final void onReward(String name, int amount) {
        adapter.logger.debug("hyprmx reward " + name + " " + amount);
        if (delegate != null) {
            delegate.onReward(name, amount);
        }
    }
}
