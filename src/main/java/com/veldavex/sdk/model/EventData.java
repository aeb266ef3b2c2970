/*
 * Immutable event record set once at construction. getPubUserId and getPubId read the same pubId
 * field, so either name returns the identical value.
 */
package com.veldavex.sdk.model;

/**
 * A named event of an offer, logged for the publisher's user.
 */
public class EventData {
    /**
     * The offer id is a long here, unlike the string offer ids of the transaction model.
     */
    private final long offerId;
    private final String appId;
    private final String pubId;
    private final String eventName;

    public EventData(long offerId, String appId, String pubId, String eventName) {
        this.offerId = offerId;
        this.appId = appId;
        this.pubId = pubId;
        this.eventName = eventName;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPubId() {
        return pubId;
    }

    public String getPubUserId() {
        return pubId;
    }

    public String getEventName() {
        return eventName;
    }
}
