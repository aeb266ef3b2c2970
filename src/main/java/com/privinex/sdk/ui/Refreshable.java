package com.privinex.sdk.ui;

/**
 * Defines refresh behavior
 */
public interface Refreshable {
    /**
     * Implementers reload their content when this is called.
     */
    public void refresh();
}
