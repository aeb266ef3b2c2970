/*
 * Calls updateCurrentFlow on the given controller with the reason "scheduled update" each time it
 * runs; it keeps no state of its own.
 */
package com.obrorio.android.flow;

/**
 * Scheduled recalculation of an event's current flow when its ttl runs out.
 */
final class UpdateTask implements Runnable {
    private final FlowController controller;

    UpdateTask(FlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.updateCurrentFlow("scheduled update");
    }
}
