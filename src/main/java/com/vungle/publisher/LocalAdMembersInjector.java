/*
 * Fills the database helper and ad-factory fields of an already built LocalAd, pulling each value
 * from a Provider stored once through create. The static block sets the assertion flag when the
 * class loads. The private constructor, reached only through create, stores both providers. After
 * that, injectMembers can run for any number of targets.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdMembersInjector implements MembersInjector<LocalAd> {
    /**
     * This flag is true when assertions are not enabled for this class. In that case the
     * constructor skips its null checks and stores whatever providers it was given.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAd.Factory> localAdFactory;

    static {
        boolean z;
        if (LocalAdMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private LocalAdMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalAd.Factory> localAdFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localAdFactory != null) {
                this.localAdFactory = localAdFactory;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalAd> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalAd.Factory> localAdFactory) {
        return new LocalAdMembersInjector(databaseHelper, localAdFactory);
    }

    @Override
    public final void injectMembers(LocalAd instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The helper is assigned before the factory is fetched, so if localAdFactory.get() throws,
        // the helper field stays set on the target.
        instance.databaseHelper = this.databaseHelper.get();
        instance.localAdFactory = this.localAdFactory.get();
    }
}
