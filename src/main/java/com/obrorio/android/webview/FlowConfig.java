/*
 * Holds one JSON text, fixed at construction. copy builds a new holder around the same string, so
 * both return identical text and neither can change it.
 */
package com.obrorio.android.webview;

/**
 * The merged SDK config as JSON text, the "config" the brain script is given.
 */
public final class FlowConfig {
    private final String mergedConfig;

    public FlowConfig(String mergedConfig) {
        this.mergedConfig = mergedConfig;
    }

    public final String getMergedConfig() {
        return mergedConfig;
    }

    public final FlowConfig copy() {
        return new FlowConfig(mergedConfig);
    }
}
