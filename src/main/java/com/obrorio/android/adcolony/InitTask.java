/*
 * Sets up the SDK for an AdManager. It applies the custom identifier when one is set, then
 * configures the SDK with the manager's context, the zone ids and settings from firstConfig. Only
 * after that does it register the availability and reward listeners.
 */
package com.obrorio.android.adcolony;

final class InitTask implements Runnable {
    final AdManager manager;
    private String[] zoneIds;

    InitTask(AdManager adManager, String[] zoneIds) {
        this.manager = adManager;
        this.zoneIds = zoneIds;
    }

    @Override
    public final void run() {
        if (this.manager.customIdentifier != null) {
            this.manager.sdk.setCustomId(this.manager.customIdentifier);
        }
        this.manager.sdk.configure(this.manager.context, this.manager.firstConfig.settings.getString("client_options", "version:2.1,store:google"), this.manager.firstConfig.settings.getString("app_id", ""), this.zoneIds);
        this.manager.sdk.addAdAvailabilityListener(new AvailabilityPoster(this));
        this.manager.sdk.addV4vcListener(new V4vcListener(this));
    }
}
