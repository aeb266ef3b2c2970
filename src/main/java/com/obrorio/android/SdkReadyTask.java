/*
 * When run, gives the session manager the SDK's hyprMx object as its listener; the field is read
 * at run time, not at construction.
 */
package com.obrorio.android;

/**
 * Posted after init when the HyprMX SDK is present: passes the adapter to the flow factory.
 */
final class SdkReadyTask implements Runnable {
    private final ObrorioSdk sdk;

    SdkReadyTask(ObrorioSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk.sessionManager.setHyprMxListener(sdk.hyprMx);
    }
}
