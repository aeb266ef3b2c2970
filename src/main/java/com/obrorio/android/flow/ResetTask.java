/*
 * Holds the FireRunnable instead of the controller, and reads its flow field only when it runs,
 * passing "reset after fire" as the reason.
 */
package com.obrorio.android.flow;

/**
 * Posted after a fire: once the event's auto-update delay has passed, its flow is calculated
 * again so the status reflects what was just shown.
 */
final class ResetTask implements Runnable {
    private final FireRunnable fireTask;

    ResetTask(FireRunnable fireTask) {
        this.fireTask = fireTask;
    }

    @Override
    public final void run() {
        fireTask.flow.updateCurrentFlow("reset after fire");
    }
}
