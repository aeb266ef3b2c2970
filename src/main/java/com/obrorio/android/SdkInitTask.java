/*
 * Runs the final setup steps in a fixed order, each using state already held by the SDK.
 */
package com.obrorio.android;

import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.views.DeferredViewBridge;

/**
 * Last step of initApp, run once the device info is known: hands it to the URL builder and the
 * script engine, lets the screens reach the activity tracker, and starts the task queue thread.
 */
final class SdkInitTask implements Runnable {
    private final ObrorioSdk sdk;

    SdkInitTask(ObrorioSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk.configFetcher.setDeviceInfo(sdk.sdkConfig);
        sdk.brain.updateDeviceInfo(sdk.sdkConfig);
        DeferredViewBridge.getInstance().setDelegate(sdk.activityTracker);
        // Started last, after the fetcher and the engine have the device info and the view bridge
        // has its delegate.
        TaskQueue.getInstance().startThread();
    }
}
