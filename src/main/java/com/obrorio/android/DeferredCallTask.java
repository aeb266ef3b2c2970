/*
 * Queued by TrackerCallbacks.markVideoInvalid. When run, it passes the stored string to
 * VideoManager.markVideoInvalid.
 */
package com.obrorio.android;

final class DeferredCallTask implements Runnable {
    private ActivityTracker.TrackerCallbacks owner;
    private String name;

    DeferredCallTask(ActivityTracker.TrackerCallbacks parent, String name) {
        owner = parent;
        this.name = name;
    }

    @Override
    public final void run() {
        owner.tracker.markVideoInvalid(name);
    }
}
