/*
 * Middle link of the init chain. Given to GaidProvider.requestGaid as its callback, it requests
 * the user agent with an ActivityInitTask, which reads this object's fields to build DeviceInfo
 * and then runs callback.
 */
package com.obrorio.android;

import com.obrorio.android.support.GaidProvider;
import com.obrorio.android.support.UserAgentProvider;

final class InitCallbackTask implements Runnable {
    final Runnable callback;
    final ObrorioSdk sdk;
    final UserAgentProvider tracker;
    final GaidProvider loader;
    InitCallbackTask(ObrorioSdk sdk, UserAgentProvider tracker, GaidProvider loader, Runnable callback) {
        this.sdk = sdk;
        this.tracker = tracker;
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        tracker.requestUserAgent(new ActivityInitTask(this));
    }

}
