/*
 * A Runnable that asks its RewardManager to refresh whether rewards are available. The thread that
 * posts it decides where the check runs.
 */
package com.obrorio.android.reward;

/**
 * Checks again, every 5 s, whether rewards are available.
 */
final class RefreshTask implements Runnable {
    private final RewardManager manager;

    RefreshTask(RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.refreshHasRewards();
    }
}
