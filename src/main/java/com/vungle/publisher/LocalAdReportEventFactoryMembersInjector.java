/*
 * Wires a LocalAdReportEvent.Factory with a database helper and with the Provider of
 * LocalAdReportEvent itself. The helper is resolved at injection time. The event provider is
 * handed over unresolved, so the factory can request event objects whenever it needs them.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdReportEventFactoryMembersInjector implements MembersInjector<LocalAdReportEvent.Factory> {
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAdReportEvent> localAdReportEvent;

    static {
        boolean z;
        if (LocalAdReportEventFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private LocalAdReportEventFactoryMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdReportEvent> localAdReportEvent) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localAdReportEvent != null) {
                this.localAdReportEvent = localAdReportEvent;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalAdReportEvent.Factory> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdReportEvent> localAdReportEvent) {
        return new LocalAdReportEventFactoryMembersInjector(databaseHelper, localAdReportEvent);
    }

    @Override
    public final void injectMembers(LocalAdReportEvent.Factory instance) {
        // A null target is rejected before any provider is touched, so no get() call happens for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.databaseHelper = this.databaseHelper.get();
        // This stores the Provider rather than calling get(), so injecting the factory produces no
        // LocalAdReportEvent. Each later get() made by the factory goes through whatever binding
        // backs this provider.
        instance.localAdReportEventProvider = this.localAdReportEvent;
    }
}
