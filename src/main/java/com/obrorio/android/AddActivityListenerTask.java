/*
 * Queued registration that appends one ActivityListener to the tracker's list. Duplicates are not
 * checked, so a listener added twice is notified twice.
 */
package com.obrorio.android;

import com.obrorio.android.support.WebHost;

final class AddActivityListenerTask implements Runnable {
    private ActivityTracker owner;
    private WebHost.ActivityListener listener;

    AddActivityListenerTask(ActivityTracker parent, WebHost.ActivityListener onActivityDestroyed) {
        owner = parent;
        listener = onActivityDestroyed;
    }

    @Override
    public final void run() {
        owner.activityListeners.add(listener);
    }
}
