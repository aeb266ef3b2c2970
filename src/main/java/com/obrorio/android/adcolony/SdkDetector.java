/*
 * Each fireZone call posts this to the main handler; it reads the volatile sdk field there and
 * logs isInstalled.
 */
package com.obrorio.android.adcolony;

/**
 * Logs on the main thread whether the AdColony SDK classes were found.
 */
final class SdkDetector implements Runnable {
    private final AdManager manager;

    SdkDetector(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.log.debug("AdColony SDK installed: " + manager.sdk.isInstalled());
    }
}
