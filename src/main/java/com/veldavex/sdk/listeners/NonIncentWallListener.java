/*
 * Lifecycle callbacks for the non-incentive wall, with no credit callback.
 */
package com.veldavex.sdk.listeners;

public interface NonIncentWallListener {
    void onInitSuccess();

    void onInitFail(String error);

    void onOpened();

    void onClosed();
}
