/*
 * Equips a LocalViewableDelegate.Factory with a download HTTP gateway and with the Provider of
 * LocalViewableDelegate. The gateway is fetched on each injectMembers call. The delegate provider
 * is handed over unresolved, so the factory requests delegates only when it needs them. create
 * forwards both providers to a constructor that null-checks them only when assertions are enabled.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.LocalViewableDelegate;
import com.vungle.publisher.net.http.DownloadHttpGateway;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalViewableDelegateFactoryMembersInjector implements MembersInjector<LocalViewableDelegate.Factory> {
    /**
     * This is true when assertions are disabled for this class; then both constructor checks are
     * skipped.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DownloadHttpGateway> downloadHttpGateway;
    private final Provider<LocalViewableDelegate> localViewableDelegate;

    static {
        boolean z;
        if (LocalViewableDelegateFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * Parameters come delegate provider first and gateway second, the reverse of the field
     * declaration order. create keeps this same order.
     */
    private LocalViewableDelegateFactoryMembersInjector(Provider<LocalViewableDelegate> localViewableDelegate, Provider<DownloadHttpGateway> downloadHttpGateway) {
        if ($assertionsDisabled || localViewableDelegate != null) {
            this.localViewableDelegate = localViewableDelegate;
            if ($assertionsDisabled || downloadHttpGateway != null) {
                this.downloadHttpGateway = downloadHttpGateway;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalViewableDelegate.Factory> create(Provider<LocalViewableDelegate> localViewableDelegate, Provider<DownloadHttpGateway> downloadHttpGateway) {
        return new LocalViewableDelegateFactoryMembersInjector(localViewableDelegate, downloadHttpGateway);
    }

    @Override
    public final void injectMembers(LocalViewableDelegate.Factory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is assigned before the gateway is fetched, so a throwing get() on the
        // gateway still leaves this field set.
        instance.localViewableDelegateProvider = this.localViewableDelegate;
        instance.downloadHttpGateway = this.downloadHttpGateway.get();
    }
}
