/*
 * Prepares a LocalVideo.Factory with a database helper, a LocalViewableDelegate.Factory and the
 * Provider of LocalVideo. injectMembers resolves the helper and the delegate factory each time it
 * runs. The video provider is passed along unresolved, so the factory can obtain videos on demand.
 * Providers enter through create and are null-checked in parameter order only when assertions are
 * enabled.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalVideo;
import com.vungle.publisher.db.model.LocalViewableDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalVideoFactoryMembersInjector implements MembersInjector<LocalVideo.Factory> {
    /**
     * This is true when assertions are off for this class, which disables the constructor's null
     * checks.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalVideo> localVideo;
    private final Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory;

    static {
        boolean z;
        if (LocalVideoFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * The parameter order is helper, video provider, delegate factory. With assertions on, a null
     * video provider throws after the helper has been stored and before the delegate factory is
     * looked at.
     */
    private LocalVideoFactoryMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalVideo> localVideo, Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localVideo != null) {
                this.localVideo = localVideo;
                if ($assertionsDisabled || localViewableDelegateFactory != null) {
                    this.localViewableDelegateFactory = localViewableDelegateFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalVideo.Factory> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalVideo> localVideo, Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory) {
        return new LocalVideoFactoryMembersInjector(databaseHelper, localVideo, localViewableDelegateFactory);
    }

    @Override
    public final void injectMembers(LocalVideo.Factory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.databaseHelper = this.databaseHelper.get();
        // This stores the Provider itself, so injecting the factory never creates a LocalVideo.
        // Each later get() by the factory is served by this provider's binding.
        instance.localVideoProvider = this.localVideo;
        instance.localViewableDelegateFactory = this.localViewableDelegateFactory.get();
    }
}
