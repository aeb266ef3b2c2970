/*
 * Holds one missing-credit report, fixed at construction and read back by whatever sends it. Apart
 * from getUsername returning secToken, each getter returns its like-named field, and userId stays
 * a value separate from the token.
 */
package com.veldavex.sdk.model;

import java.util.ArrayList;

/**
 * A missing-credit report for one click; the click's security token goes out as the username.
 */
public class OfferSubmission {
    private final String email;
    private final String description;
    private final String secToken;
    private final String appId;
    private final long offerId;
    private final String userId;
    /**
     * The caller's list itself, not a copy; getPhotoPaths hands back this same instance, so edits
     * on either side are shared.
     */
    private final ArrayList<String> photoPaths;

    public OfferSubmission(String email, String description, String secToken, String appId, long offerId,
                           String userId, ArrayList<String> photoPaths) {
        this.email = email;
        this.description = description;
        this.secToken = secToken;
        this.appId = appId;
        this.offerId = offerId;
        this.userId = userId;
        this.photoPaths = photoPaths;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String getUsername() {
        return secToken;
    }

    public String getAppId() {
        return appId;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }
}
