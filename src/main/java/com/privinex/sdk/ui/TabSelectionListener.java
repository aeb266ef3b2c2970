/*
 * Callbacks given the index of a tab as it loses or gains selection.
 */
package com.privinex.sdk.ui;

/**
 * Tab selection callbacks.
 */
public interface TabSelectionListener {
    public void onDeselected(int tabIndex);

    public void onSelected(int tabIndex);
}
