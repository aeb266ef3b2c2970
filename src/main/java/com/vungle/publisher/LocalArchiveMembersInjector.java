/*
 * Fills six fields of a LocalArchive: a database helper; factories for archives, logged
 * exceptions, archive entries and ads; and one LocalViewableDelegate. The delegate is an object
 * rather than a factory, and it is fetched from its Provider on each injectMembers call. create
 * passes its six providers unchanged to the private constructor. Under enabled assertions, that
 * constructor checks each provider for null in parameter order and stops at the first null with
 * AssertionError.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.ArchiveEntry;
import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LocalArchive;
import com.vungle.publisher.db.model.LocalViewableDelegate;
import com.vungle.publisher.db.model.LoggedException;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalArchiveMembersInjector implements MembersInjector<LocalArchive> {
    /**
     * This is true when assertions are disabled for this class. In that case none of the six null
     * checks in the constructor runs.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<ArchiveEntry.Factory> archiveEntryFactory;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAd.Factory> localAdFactory;
    private final Provider<LocalArchive.Factory> localArchiveFactory;
    /**
     * This holds a Provider of delegate instances, not a factory. Whether two archives end up
     * sharing a delegate depends on how this provider is bound.
     */
    private final Provider<LocalViewableDelegate> localViewableDelegate;
    private final Provider<LoggedException.Factory> loggedExceptionFactory;

    static {
        boolean z;
        if (LocalArchiveMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * Parameters run helper, archive factory, logged-exception factory, entry factory, ad factory,
     * delegate. The fields are declared in alphabetical order instead, so follow this list when
     * calling create.
     */
    private LocalArchiveMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalArchive.Factory> localArchiveFactory, Provider<LoggedException.Factory> loggedExceptionFactory, Provider<ArchiveEntry.Factory> archiveEntryFactory, Provider<LocalAd.Factory> localAdFactory, Provider<LocalViewableDelegate> localViewableDelegate) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localArchiveFactory != null) {
                this.localArchiveFactory = localArchiveFactory;
                if ($assertionsDisabled || loggedExceptionFactory != null) {
                    this.loggedExceptionFactory = loggedExceptionFactory;
                    if ($assertionsDisabled || archiveEntryFactory != null) {
                        this.archiveEntryFactory = archiveEntryFactory;
                        if ($assertionsDisabled || localAdFactory != null) {
                            this.localAdFactory = localAdFactory;
                            if ($assertionsDisabled || localViewableDelegate != null) {
                                this.localViewableDelegate = localViewableDelegate;
                                return;
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalArchive> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalArchive.Factory> localArchiveFactory, Provider<LoggedException.Factory> loggedExceptionFactory, Provider<ArchiveEntry.Factory> archiveEntryFactory, Provider<LocalAd.Factory> localAdFactory, Provider<LocalViewableDelegate> localViewableDelegate) {
        return new LocalArchiveMembersInjector(databaseHelper, localArchiveFactory, loggedExceptionFactory, archiveEntryFactory, localAdFactory, localViewableDelegate);
    }

    @Override
    public final void injectMembers(LocalArchive instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in constructor parameter order. A get() that throws leaves every
        // earlier field of the archive set and the later ones untouched.
        instance.databaseHelper = this.databaseHelper.get();
        instance.localArchiveFactory = this.localArchiveFactory.get();
        instance.loggedExceptionFactory = this.loggedExceptionFactory.get();
        instance.archiveEntryFactory = this.archiveEntryFactory.get();
        instance.localAdFactory = this.localAdFactory.get();
        // The delegate is fetched last, so it is requested only after all five other providers
        // have returned.
        instance.localViewableDelegate = this.localViewableDelegate.get();
    }
}
