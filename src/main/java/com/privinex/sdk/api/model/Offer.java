/*
 * Gson-mapped offer entry and one of the OfferItem kinds. JSON keys come from @SerializedName;
 * title and description have none, so they bind to keys equal to their field names. The getters
 * read the public fields directly, and setWatch is its only setter; the is_watch key fills that
 * same watch flag.
 */
package com.privinex.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class Offer implements OfferItem {

    @SerializedName("offer_id")
    public String offerId;

    public String title;
    public String description;
    @SerializedName("currency_count")
    public String currencyCount;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("rewarded_video")
    public OfferRating rewardedVideo;
    @SerializedName("videoAssociatedOffer")
    public boolean videoAssociatedOffer;
    @SerializedName("is_watch")
    public boolean watch;

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    public boolean isWatch() {
        return watch;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrencyCount() {
        return currencyCount;
    }

    public OfferRating getRewardedVideo() {
        return rewardedVideo;
    }

    public boolean isVideoAssociatedOffer() {
        return videoAssociatedOffer;
    }
}
