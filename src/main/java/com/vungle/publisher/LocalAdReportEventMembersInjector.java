/*
 * Completes a LocalAdReportEvent by assigning its database helper, an event factory and an ad-play
 * factory, each fetched from a Provider on every injectMembers call. An event here receives a
 * resolved LocalAdReportEvent.Factory. The factory's own injector receives only a Provider of
 * events, so injecting the factory does not itself request an event. create only forwards its
 * three providers to the private constructor.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalAdPlay;
import com.vungle.publisher.db.model.LocalAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdReportEventMembersInjector implements MembersInjector<LocalAdReportEvent> {
    /**
     * This is true when assertions are disabled for this class, which turns every null check in
     * the constructor into a no-op.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAdReportEvent.Factory> localAdReportEventFactory;
    private final Provider<LocalAdPlay.Factory> localAdPlayFactory;

    static {
        boolean z;
        if (LocalAdReportEventMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * The parameter order is helper, event factory, play factory. With assertions enabled, the
     * checks run in that order, so the first null parameter raises AssertionError and the fields
     * after it are never assigned.
     */
    private LocalAdReportEventMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdReportEvent.Factory> localAdReportEventFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localAdReportEventFactory != null) {
                this.localAdReportEventFactory = localAdReportEventFactory;
                if ($assertionsDisabled || localAdPlayFactory != null) {
                    this.localAdPlayFactory = localAdPlayFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalAdReportEvent> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdReportEvent.Factory> localAdReportEventFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory) {
        return new LocalAdReportEventMembersInjector(databaseHelper, localAdReportEventFactory, localAdPlayFactory);
    }

    @Override
    public final void injectMembers(LocalAdReportEvent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignment follows the constructor's parameter order. A throwing get() leaves the
        // earlier fields assigned and the later ones untouched.
        instance.databaseHelper = this.databaseHelper.get();
        instance.localAdReportEventFactory = this.localAdReportEventFactory.get();
        instance.localAdPlayFactory = this.localAdPlayFactory.get();
    }
}
