/*
 * Last step of the device-info chain: builds the SDK's DeviceInfo from the activity, user agent,
 * advertising-id provider and SDK version, then runs the stored init callback.
 */
package com.obrorio.android;

import com.obrorio.android.support.DeviceInfo;

final class ActivityInitTask implements Runnable {
    private InitCallbackTask parent;

    ActivityInitTask(InitCallbackTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.sdk.sdkConfig = new DeviceInfo(parent.sdk.activity, parent.tracker.getUserAgent(), parent.loader, ObrorioSdk.getSdkVersion());
        parent.callback.run();
    }
}
