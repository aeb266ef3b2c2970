/*
 * onAdStarted sets a flag that onAttemptFinished checks; only when the flag is unset does the
 * ShowTask's onFailure runnable run.
 */
package com.obrorio.android.adcolony;

/**
 * Told by the AdColony ad whether it started; an attempt that finishes unstarted falls back.
 */
final class AdListener {
    private final ShowTask task;
    private boolean started;

    AdListener(ShowTask task) {
        this.task = task;
    }

    final void onAdStarted() {
        started = true;
    }

    final void onAttemptFinished() {
        if (!started) {
            task.onFailure.run();
        }
    }
}
