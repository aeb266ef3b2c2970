/*
 * Calls updateIfNeeded rather than updateCurrentFlow, so whether a recalculation happens is left
 * to the controller's own check.
 */
package com.obrorio.android.flow;

/**
 * Runs after an invalidation: the cleared update time makes the flow be calculated again.
 */
final class InvalidateTask implements Runnable {
    private final FlowController controller;

    InvalidateTask(FlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.updateIfNeeded();
    }
}
