/*
 * Pairs a FlowConfig with an AdManager. Flow.start calls launch, which passes the config's vic to
 * fireZone; the vic is read at launch time, not at construction.
 */
package com.obrorio.android.flows;

import com.obrorio.android.adcolony.AdManager;

/**
 * Shows the AdColony zone configured for the flow's vic.
 */
public class AdColonyFlow extends Flow {
    private final FlowConfig config;
    private final AdManager manager;

    public AdColonyFlow(FlowConfig config, AdManager manager) {
        this.config = config;
        this.manager = manager;
    }

    @Override
    protected void launch() {
        manager.fireZone(config.getVic());
    }
}
