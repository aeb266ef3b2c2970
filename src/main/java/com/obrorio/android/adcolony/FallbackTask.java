/*
 * Clears the manager's active config and logs the drop. It runs on whichever thread calls it; in
 * fireZone's false paths that is the task queue thread.
 */
package com.obrorio.android.adcolony;

/**
 * Run when an AdColony zone cannot be shown: the ad is dropped and logged.
 */
final class FallbackTask implements Runnable {
    private final AdManager manager;

    FallbackTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.activeConfig = null;
        manager.log.debug("fallback: no AdColony ad shown");
    }
}
