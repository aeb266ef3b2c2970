/*
 * Prepares a LocalArchive.Factory by giving it a database helper, a LocalViewableDelegate.Factory
 * and the Provider of LocalArchive itself. The helper and the delegate factory are resolved on
 * each injectMembers call. The archive provider is stored without resolving, so the factory
 * obtains archives on demand. create forwards its three providers to the private constructor,
 * which null-checks them in order only when assertions are enabled.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalArchive;
import com.vungle.publisher.db.model.LocalViewableDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalArchiveFactoryMembersInjector implements MembersInjector<LocalArchive.Factory> {
    /**
     * This is true when assertions are disabled for this class, letting null providers pass the
     * constructor unchecked.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalArchive> localArchive;
    private final Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory;

    static {
        boolean z;
        if (LocalArchiveFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private LocalArchiveFactoryMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalArchive> localArchive, Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localArchive != null) {
                this.localArchive = localArchive;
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

    public static MembersInjector<LocalArchive.Factory> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalArchive> localArchive, Provider<LocalViewableDelegate.Factory> localViewableDelegateFactory) {
        return new LocalArchiveFactoryMembersInjector(databaseHelper, localArchive, localViewableDelegateFactory);
    }

    @Override
    public final void injectMembers(LocalArchive.Factory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.databaseHelper = this.databaseHelper.get();
        // This is assigned before the delegate factory is fetched. If that fetch throws, this
        // field and the helper are already set on the factory.
        instance.localArchiveProvider = this.localArchive;
        instance.localViewableDelegateFactory = this.localViewableDelegateFactory.get();
    }
}
