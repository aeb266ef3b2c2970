/*
 * Callbacks a host implements for initialization, errors, and paired show and close events for
 * offers, a popup and a dialog.
 */
package com.weltaren;

/**
 * Lifecycle callbacks. Errors arrive as a WeltarenError through onError.
 */
public interface WeltarenEventListener {

    public abstract void onInitialized();
    public abstract void onError(WeltarenError weltarenError);
    public abstract void onShowOffers();
    public abstract void onCloseOffers();
    public abstract void onShowPopup();
    public abstract void onClosePopup();
    public abstract void onShowWoobProDialog();
    public abstract void onCloseWoobProDialog();

}
