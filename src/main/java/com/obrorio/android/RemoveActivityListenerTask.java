/*
 * Queued removal of one ActivityListener. ArrayList.remove drops only the first equal entry, and
 * an absent listener leaves the list unchanged.
 */
package com.obrorio.android;

import com.obrorio.android.support.WebHost;

final class RemoveActivityListenerTask implements Runnable {
    private ActivityTracker owner;
    private WebHost.ActivityListener listener;

    RemoveActivityListenerTask(ActivityTracker parent, WebHost.ActivityListener onActivityDestroyed) {
        owner = parent;
        listener = onActivityDestroyed;
    }

    @Override
    public final void run() {
        owner.activityListeners.remove(listener);
    }
}
