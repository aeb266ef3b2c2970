/*
 * Holds public dependency fields and three nested listener types but has no behaviour. No
 * constructor or method assigns a field, so every one stays null until code outside this class
 * sets it. The dagger Lazy fields put off building their value until get is first called. The
 * javax.inject Provider field can hand out an object on each get, depending on how it is bound.
 */
package com.vungle.publisher.ad;

import android.content.Context;
import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.AdStore;
import com.vungle.publisher.SafeBundleAdConfigFactory;
import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.db.model.Viewable;
import com.vungle.publisher.env.SdkConfig;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.ProtocolHttpGateway;
import dagger.Lazy;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's AdManager: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdManager {
    public AdEventHandler adEventHandler;
    public AdPreparer adPreparer;
    public AdStore adStore;
    public Lazy<AdManager.AdAvailabilityEventListener> availabilityListener;
    public SafeBundleAdConfigFactory bundleConfigFactory;
    public Class clazz;
    public Context context;
    public EventBus eventBus;
    public ScheduledPriorityExecutor executor;
    public LocalAd.Factory localAdFactory;
    public LoggedException.Factory loggedExceptionFactory;
    public Lazy<AdManager.PlayAdEventListener> playAdListener;
    public Provider<AdManager.PrepareStreamingAdEventListener> prepareStreamingListener;
    public ProtocolHttpGateway protocolGateway;
    public SdkConfig sdkConfig;
    public Lazy<SdkState> sdkState;
    public StreamingAd.Factory streamingAdFactory;
    public Viewable.Factory viewableFactory;

    public static class AdAvailabilityEventListener {
    }

    public static class PlayAdEventListener {
    }

    /**
     * Carries only an event bus and a streaming ad factory and has no methods, so both stay null
     * unless they are assigned from outside.
     */
    public static class PrepareStreamingAdEventListener {
        public EventBus eventBus;
        public StreamingAd.Factory streamingAdFactory;
    }
}
