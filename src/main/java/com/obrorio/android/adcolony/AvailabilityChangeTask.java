/*
 * Applies one zone availability change from the SDK to the AdManager's state. The zone id is added
 * to or removed from availableZones, and each config grouped under that id in zoneGroups gets the
 * new flag.
 */
package com.obrorio.android.adcolony;

import java.util.Set;

final class AvailabilityChangeTask implements Runnable {
    private boolean available;
    private AvailabilityPoster poster;
    private String zoneId;

    AvailabilityChangeTask(AvailabilityPoster availabilityPoster, boolean available, String zoneId) {
        this.poster = availabilityPoster;
        this.available = available;
        this.zoneId = zoneId;
    }

    @Override
    public final void run() {
        this.poster.initTask.manager.log.debug(new StringBuilder("onAdColonyAdAvailabilityChange ").append(this.available).append(" zoneId ").append(this.zoneId).toString());
        if (this.available) {
            this.poster.initTask.manager.availableZones.add(this.zoneId);
        } else {
            this.poster.initTask.manager.availableZones.remove(this.zoneId);
        }
        // Several configs can share one zone id, and each of them is updated.
        for (AdColonyConfig config : (Set<AdColonyConfig>) (Set) this.poster.initTask.manager.zoneGroups.get(this.zoneId)) {
            config.setAvailable(this.available);
        }
    }
}
