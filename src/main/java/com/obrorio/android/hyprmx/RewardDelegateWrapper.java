package com.obrorio.android.hyprmx;

import com.obrorio.android.adcolony.AdManager2;

/**
 * Logs each HyprMX reward on the adapter, then passes it to the wrapped delegate.
 */
final class RewardDelegateWrapper implements AdManager2.RewardDelegate {
    private final HyprMxAdapter adapter;
    private final AdManager2.RewardDelegate delegate;

    RewardDelegateWrapper(HyprMxAdapter adapter, AdManager2.RewardDelegate delegate) {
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
