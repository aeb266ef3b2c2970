/*
 * Same callback shape as OfferWallListener, including credit amounts as doubles.
 */
package com.veldavex.sdk.listeners;

public interface SurveysListener {
    void onInitSuccess();

    void onInitFail(String error);

    void onOpened();

    void onAdCredited(double credits, double totalCredits);

    void onClosed();
}
