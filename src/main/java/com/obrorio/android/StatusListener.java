/*
 * A single callback that receives the event and its new OffersState.
 */
package com.obrorio.android;

/**
 * Told on the main thread when an event's offer status changes.
 */
public interface StatusListener {
    void onStatusChanged(ObrorioEvent event, OffersState status);
}
