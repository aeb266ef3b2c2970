/*
 * Joins six Offer getters into one line. A null field prints as "null", and a null offer throws
 * before anything is built.
 */
package com.veldavex.sdk.format;

import com.veldavex.sdk.model.Offer;

/**
 * One log line describing an offer.
 */
public class OfferLogFormatter {

    public static String format(Offer offer) {
        return "id=" + offer.getId() + ", title=" + offer.getTitle() + ", payout=" + offer.getPayout()
                + ", amount=" + offer.getRewardAmount() + ", url=" + offer.getOfferUrl() + ", video=" + offer.getVideoUrl();
    }
}
