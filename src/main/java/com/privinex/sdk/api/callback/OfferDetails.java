/*
 * Gson-mapped description of one offer: name, postback and click URLs, a star rating with its vote
 * count, and creative asset URLs for icon, background and video. Each field is filled from the
 * JSON key named in its @SerializedName annotation.
 */
package com.privinex.sdk.api.callback;

import com.google.gson.annotations.SerializedName;

public class OfferDetails {

    @SerializedName("name")
    public String name;

    @SerializedName("postback_url")
    public String postbackUrl;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("rating")
    public Rating rating;

    @SerializedName("creative_urls")
    public CreativeUrls creativeUrls;

    public class Rating {
        @SerializedName("stars")
        public int stars;

        @SerializedName("count")
        public long count;
    }

    public class CreativeUrls {
        @SerializedName("icon")
        public String iconUrl;

        @SerializedName("background")
        public String backgroundUrl;

        @SerializedName("video")
        public String videoUrl;
    }
}
