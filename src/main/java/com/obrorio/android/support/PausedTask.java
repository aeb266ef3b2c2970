/*
 * Debounces pauses through the tracker's pendingTask slot, which it shares with ResumedTask.
 */
package com.obrorio.android.support;

/**
 * An activity paused. Runs twice: first it becomes the tracker's pending task and waits a
 * second; if no resume has cancelled it by then, the app went to the background.
 */
final class PausedTask implements Runnable {
    private static final long DEBOUNCE_MS = 1000;
    private final ActivityTracker tracker;

    PausedTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // First run: cancel any earlier pending pause so only the newest one can fire, then
        // schedule this task to run again after DEBOUNCE_MS.
        if (tracker.pendingTask != this) {
            if (tracker.pendingTask != null) {
                TaskQueue.getInstance().removeTask(tracker.pendingTask);
            }
            tracker.pendingTask = this;
            TaskQueue.getInstance().postDelayed(this, DEBOUNCE_MS);
            return;
        }
        // Second run, with no resume in between: empty the slot and tell every listener that the
        // app is in the background.
        tracker.pendingTask = null;
        for (Object listener : tracker.listeners) {
            ((ActivityTracker.Listener) listener).onBackground();
        }
    }
}
