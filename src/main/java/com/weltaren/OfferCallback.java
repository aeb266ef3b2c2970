/*
 * Weltaren.showOffer calls it only on success; failures never reach it.
 */
package com.weltaren;

import org.json.JSONObject;

/**
 * Receives the JSON response of a single-offer request.
 */
public interface OfferCallback {
	public void onOffersReceived(JSONObject data);
}
