/*
 * Lighter OfferItem with title, click URL and currency count; offerId has no annotation, so Gson
 * maps it from key offerId.
 */
package com.privinex.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class OfferLink implements OfferItem {
    public String title;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("currency_count")
    public String currencyCount;

    public String offerId;
}
