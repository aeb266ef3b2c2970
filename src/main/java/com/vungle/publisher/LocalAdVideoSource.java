package com.vungle.publisher;

import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LocalVideo;
import com.vungle.publisher.protocol.message.RequestLocalAdResponse;

/**
 * Extends AdResponseHolder with LocalAd, LocalVideo and RequestLocalAdResponse as type arguments.
 * It adds ad details, a play count and three state checks, plus setters for position and request
 * configuration.
 */
public interface LocalAdVideoSource extends AdResponseHolder<LocalAd, LocalVideo, RequestLocalAdResponse> {
    String getAdId();

    String getCallToAction();

    String getCreativeUrl();

    int getPlayCount();

    boolean isComplete();

    boolean isReady();

    boolean isValid();

    void setPosition(Integer num);

    void setRequestConfig(AdRequestConfig adRequestConfig);
}
