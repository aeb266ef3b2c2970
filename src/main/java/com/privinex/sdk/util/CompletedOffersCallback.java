/*
 * On success it hands over a list of string maps, one per offer. On failure it passes an untyped
 * response object.
 */
package com.privinex.sdk.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives completed offers as maps keyed "OfferName" and "CurrencyAdjustment".
 */
public interface CompletedOffersCallback {
    void onSuccess(ArrayList<Map<String, String>> completedOffers);

    void onFailure(Object response);
}
