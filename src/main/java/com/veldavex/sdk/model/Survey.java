/*
 * Holds one survey's display data, all as Strings fixed at construction. getId returns offerId,
 * getTitle returns offerName and getImageUrl returns the icon; payout stays text, so no number
 * parsing or formatting happens here.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;

public class Survey implements Serializable {
    private final String description;
    private final String offerId;
    private final String offerName;
    private final String payout;
    private final String icon;

    public Survey(String description, String offerId, String offerName, String payout, String icon) {
        this.description = description;
        this.offerId = offerId;
        this.offerName = offerName;
        this.payout = payout;
        this.icon = icon;
    }

    public String getId() {
        return offerId;
    }

    public String getTitle() {
        return offerName;
    }

    public String getDescription() {
        return description;
    }

    public String getPayout() {
        return payout;
    }

    public String getImageUrl() {
        return icon;
    }
}
