/*
 * Sets a LocalVideo's database helper, ad factory and video factory from Providers held by the
 * injector. The video receives a resolved LocalVideo.Factory. The factory's injector keeps only a
 * Provider of videos, so injecting the factory does not itself request a video. Each injectMembers
 * call fetches all three values again, in constructor parameter order.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LocalVideo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalVideoMembersInjector implements MembersInjector<LocalVideo> {
    /**
     * This is true when assertions are disabled for this class, so null providers reach the fields
     * unchecked.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAd.Factory> localAdFactory;
    private final Provider<LocalVideo.Factory> localVideoFactory;

    static {
        boolean z;
        if (LocalVideoMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private LocalVideoMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalAd.Factory> localAdFactory, Provider<LocalVideo.Factory> localVideoFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localAdFactory != null) {
                this.localAdFactory = localAdFactory;
                if ($assertionsDisabled || localVideoFactory != null) {
                    this.localVideoFactory = localVideoFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalVideo> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalAd.Factory> localAdFactory, Provider<LocalVideo.Factory> localVideoFactory) {
        return new LocalVideoMembersInjector(databaseHelper, localAdFactory, localVideoFactory);
    }

    @Override
    public final void injectMembers(LocalVideo instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If a get() throws here, the fields assigned before it stay set and the remaining ones
        // are not touched.
        instance.databaseHelper = this.databaseHelper.get();
        instance.localAdFactory = this.localAdFactory.get();
        instance.localVideoFactory = this.localVideoFactory.get();
    }
}
