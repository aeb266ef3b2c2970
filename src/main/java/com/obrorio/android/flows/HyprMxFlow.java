/*
 * Same shape as AdColonyFlow: launch passes the config's vic to HyprMxAdapter.fire, and the vic is
 * read when the flow starts, not when it is built.
 */
package com.obrorio.android.flows;

import com.obrorio.android.hyprmx.HyprMxAdapter;

/**
 * Shows the HyprMX offer for the flow's vic.
 */
public class HyprMxFlow extends Flow {
    private final FlowConfig config;
    private final HyprMxAdapter adapter;

    public HyprMxFlow(FlowConfig config, HyprMxAdapter adapter) {
        this.config = config;
        this.adapter = adapter;
    }

    @Override
    protected void launch() {
        adapter.fire(config.getVic());
    }
}
