/*
 * Supplies a LocalViewableDelegate with a download HTTP gateway, an AdEventHandler and the
 * SdkState, each obtained from its Provider whenever injectMembers runs. create stores the three
 * providers after null checks that run only with assertions enabled. injectMembers then resolves
 * them in gateway, handler, state order, repeating the lookups for every delegate it is given.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.LocalViewableDelegate;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.net.http.DownloadHttpGateway;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalViewableDelegateMembersInjector implements MembersInjector<LocalViewableDelegate> {
    /**
     * This is true when assertions are disabled for this class, so null providers are stored
     * without an AssertionError.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<AdEventHandler> adEventHandler;
    private final Provider<DownloadHttpGateway> downloadHttpGateway;
    private final Provider<SdkState> sdkState;

    static {
        boolean z;
        if (LocalViewableDelegateMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * The parameter order is gateway, event handler, SDK state. With assertions on, the first null
     * among them throws, and later fields stay unassigned.
     */
    private LocalViewableDelegateMembersInjector(Provider<DownloadHttpGateway> downloadHttpGateway, Provider<AdEventHandler> adEventHandler, Provider<SdkState> sdkState) {
        if ($assertionsDisabled || downloadHttpGateway != null) {
            this.downloadHttpGateway = downloadHttpGateway;
            if ($assertionsDisabled || adEventHandler != null) {
                this.adEventHandler = adEventHandler;
                if ($assertionsDisabled || sdkState != null) {
                    this.sdkState = sdkState;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalViewableDelegate> create(Provider<DownloadHttpGateway> downloadHttpGateway, Provider<AdEventHandler> adEventHandler, Provider<SdkState> sdkState) {
        return new LocalViewableDelegateMembersInjector(downloadHttpGateway, adEventHandler, sdkState);
    }

    @Override
    public final void injectMembers(LocalViewableDelegate instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If a get() throws, the fields assigned before it remain set on the delegate and the
        // later ones are not written.
        instance.downloadHttpGateway = this.downloadHttpGateway.get();
        instance.adEventHandler = this.adEventHandler.get();
        instance.sdkState = this.sdkState.get();
    }
}
