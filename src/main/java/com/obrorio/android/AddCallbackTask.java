/*
 * Queued registration that appends one JsonListener to the tracker's jsonListeners when TaskQueue
 * runs it. Nothing checks for duplicates or null.
 */
package com.obrorio.android;

import com.obrorio.android.support.WebHost;

final class AddCallbackTask implements Runnable {
    private ActivityTracker owner;
    private WebHost.JsonListener callback;

    AddCallbackTask(ActivityTracker parent, WebHost.JsonListener listener) {
        owner = parent;
        callback = listener;
    }

    @Override
    public final void run() {
        owner.jsonListeners.add(callback);
    }
}
