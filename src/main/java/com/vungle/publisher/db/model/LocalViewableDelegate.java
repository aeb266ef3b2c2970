/*
 * Holds an event handler, a download gateway and SDK state for one delegate, all public and unset
 * here. The nested Factory keeps a gateway and a provider of delegates, and it has no methods that
 * use them.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.net.http.DownloadHttpGateway;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LocalViewableDelegate: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalViewableDelegate {
    public AdEventHandler adEventHandler;
    public DownloadHttpGateway downloadHttpGateway;
    public SdkState sdkState;

    public static class Factory {
        public DownloadHttpGateway downloadHttpGateway;
        public Provider<LocalViewableDelegate> localViewableDelegateProvider;
    }
}
