/*
 * Queued by TrackerCallbacks.openVideo. It holds the url, referrer and flag values and, when run,
 * passes them in that order to VideoManager.openVideo.
 */
package com.obrorio.android;

final class DeferredEventTask implements Runnable {
    private ActivityTracker.TrackerCallbacks owner;
    private String name;
    private String value;
    private boolean flag;

    DeferredEventTask(ActivityTracker.TrackerCallbacks parent, String name, String value, boolean flag) {
        owner = parent;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner.tracker.openVideo(name, value, flag);
    }
}
