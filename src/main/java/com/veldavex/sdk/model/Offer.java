/*
 * Holds one offer's data, fixed once by the constructor and read through getters. Several getters
 * expose a field under another name: getName returns the title just as getTitle does,
 * getRewardAmount returns amount while payout is a separate value, isInstallRequired returns
 * cpvAutoRedirect and getGifUrl returns bannerUrl. Serializable lets it travel in an Intent, but
 * writing the extra throws NotSerializableException unless Category is serializable too.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One offer of the wall, as the offers API returns it. It travels to VideoActivity as an extra.
 */
public class Offer implements Serializable {
    private final long id;
    private final String title;
    private final String description;
    private final String previewUrl;
    private final String offerUrl;
    private final double payout;
    private final double amount;
    private final String imageUrl;
    private final ArrayList<String> countries;
    private final String platform;
    private final Category category;
    private final String device;
    private final String callToAction;
    private final String videoUrl;
    private final boolean cpvAutoRedirect;
    private final String bannerUrl;

    /**
     * No argument is checked, so any String, the countries list or the category may be null, and
     * the getters pass that null on.
     */
    public Offer(long id, String title, String description, String previewUrl, String offerUrl, double payout,
                 double amount, String imageUrl, ArrayList<String> countries, String platform, Category category,
                 String device, String callToAction, String videoUrl, boolean cpvAutoRedirect, String bannerUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.previewUrl = previewUrl;
        this.offerUrl = offerUrl;
        this.payout = payout;
        this.amount = amount;
        this.imageUrl = imageUrl;
        // Kept as passed, not copied, so changes the caller makes to this list later show through.
        this.countries = countries;
        this.platform = platform;
        this.category = category;
        this.device = device;
        this.callToAction = callToAction;
        this.videoUrl = videoUrl;
        this.cpvAutoRedirect = cpvAutoRedirect;
        this.bannerUrl = bannerUrl;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getPayout() {
        return payout;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public double getRewardAmount() {
        return amount;
    }

    /** After the video the offer URL opens at once (CPV auto redirect). */
    public boolean isInstallRequired() {
        return cpvAutoRedirect;
    }

    public String getGifUrl() {
        return bannerUrl;
    }
}
