/*
 * start only calls launch, so subclasses put all their showing logic in launch. onClosed is kept
 * as protected state that subclasses can read.
 */
package com.obrorio.android.flows;

/**
 * One screen or ad that an event opens. A FlowHost starts it; setOnClosed keeps what the owner
 * wants run when it closes.
 */
public abstract class Flow {
    protected Runnable onClosed;

    public void start() {
        launch();
    }

    protected abstract void launch();

    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }
}
