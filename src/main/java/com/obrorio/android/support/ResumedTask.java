/*
 * Shares the tracker's pendingTask and firstRun fields with PausedTask.
 */
package com.obrorio.android.support;

/**
 * An activity resumed. A resume that follows a pause within the debounce time is a switch
 * between activities: the pending background notice is dropped. Otherwise, except for the very
 * first resume, the app came to the foreground.
 */
final class ResumedTask implements Runnable {
    private final ActivityTracker tracker;

    ResumedTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // A pause is still pending: cancel its second run, so no background notice is sent and no
        // foreground notice is sent either.
        if (tracker.pendingTask != null) {
            TaskQueue.getInstance().removeTask(tracker.pendingTask);
            tracker.pendingTask = null;
        } else if (!tracker.firstRun) {
            for (Object listener : tracker.listeners) {
                ((ActivityTracker.Listener) listener).onForeground();
            }
        }
        // Cleared after the checks above, so the first resume of all sends no foreground notice.
        tracker.firstRun = false;
    }
}
