/*
 * Marker interface with no methods, letting Offer and OfferLink be handled under one type.
 */
package com.privinex.sdk.api.model;

public interface OfferItem {
}
