/*
 * Gson fills the public fields by name. SerializedName maps the snake_case keys, and url has no
 * annotation, so it binds to the key "url". Missing keys leave strings null, and a missing
 * store_info leaves getStoreInfo returning null.
 */
package com.privinex.sdk.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an offer's "rewarded_video": the video, its postback and the app's store card.
 */
public class OfferRating {
    public String url;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("store_url")
    public String storeUrl;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("postback_url")
    public String postbackUrl;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("store_info")
    public StoreInfo storeInfo;

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public static class StoreInfo {
        /**
         * Absent keys leave rating and reviewCount at 0, which looks the same as a real zero.
         */
        public int rating;
        @SerializedName("review_count")
        public long reviewCount;

        public int getRating() {
            return rating;
        }

        public long getReviewCount() {
            return reviewCount;
        }
    }
}
