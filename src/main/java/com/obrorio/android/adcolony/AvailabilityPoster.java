/*
 * Posts each availability change to the shared TaskQueue as an AvailabilityChangeTask instead of
 * applying it inside the SDK callback.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.support.TaskQueue;

class AvailabilityPoster {
    final InitTask initTask;

    AvailabilityPoster(InitTask initTask) {
        this.initTask = initTask;
    }

    public void notifyAvailabilityChanged(boolean available, String zoneId) {
        TaskQueue.getInstance().post(new AvailabilityChangeTask(this, available, zoneId));
    }
}
