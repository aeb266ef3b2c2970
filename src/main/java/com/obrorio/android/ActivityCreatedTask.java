/*
 * Queued notification for a created activity. ActivityTracker.onActivityCreated posts it to
 * TaskQueue, and run logs the class, then passes it to each registered ActivityListener in list
 * order.
 */
package com.obrorio.android;

import com.obrorio.android.support.WebHost;

final class ActivityCreatedTask implements Runnable {
    private Class activityClass;
    private ActivityTracker owner;

    ActivityCreatedTask(ActivityTracker parent, Class nextActivity) {
        owner = parent;
        activityClass = nextActivity;
    }

    @Override
    public final void run() {
        owner.logger.debug("activity created " + activityClass);
        for (Object activityListener : owner.activityListeners) {
            WebHost.ActivityListener listener = (WebHost.ActivityListener) activityListener;
            listener.onActivityCreated(activityClass);
        }
    }
}
