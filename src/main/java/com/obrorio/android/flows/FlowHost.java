/*
 * openFlows takes the owning FlowController, the flows in order, and a callback for the end of the
 * sequence; showFlow and addSelectorFlow each take a single flow.
 */
package com.obrorio.android.flows;

import com.obrorio.android.flow.FlowController;

/**
 * Runs the flows an event opens, one after another; Unavailable while a sequence is running.
 */
public interface FlowHost {
    enum Availability {
        Available, Unavailable
    }

    Availability getAvailability();

    void openFlows(FlowController controller, Flow[] flows, Runnable onComplete);

    void showFlow(Flow flow);

    void addSelectorFlow(Flow flow);
}
