/*
 * Lifecycle callbacks, plus a credit report carrying this credit and the running total.
 */
package com.veldavex.sdk.listeners;

public interface OfferWallListener {
    void onInitSuccess();

    void onInitFail(String error);

    void onOpened();

    void onAdCredited(double credits, double totalCredits);

    void onClosed();
}
