/*
 * Single-method callback that the panel's tap handler calls after removing the panel.
 */
package com.pollfish.interfaces;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
