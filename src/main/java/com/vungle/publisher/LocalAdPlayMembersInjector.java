/*
 * Sets three fields of an existing LocalAdPlay from Providers captured when create builds the
 * injector: its database helper, its play factory and its report-event factory. When assertions
 * are enabled, construction checks each provider for null in parameter order. injectMembers then
 * asks every provider for a value again on each call, so each target gets whatever the providers
 * hand out at that moment.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LocalAdPlay;
import com.vungle.publisher.db.model.LocalAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdPlayMembersInjector implements MembersInjector<LocalAdPlay> {
    /**
     * The static block derives this once: when desiredAssertionStatus() is true, this is false. So
     * when the JVM runs with -ea, a null provider makes the constructor throw AssertionError.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAdPlay.Factory> localAdPlayFactory;
    private final Provider<LocalAdReportEvent.Factory> localAdReportEventFactory;

    static {
        boolean z;
        if (LocalAdPlayMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private LocalAdPlayMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdPlay.Factory> localAdPlayFactory, Provider<LocalAdReportEvent.Factory> localAdReportEventFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || localAdPlayFactory != null) {
                this.localAdPlayFactory = localAdPlayFactory;
                if ($assertionsDisabled || localAdReportEventFactory != null) {
                    this.localAdReportEventFactory = localAdReportEventFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<LocalAdPlay> create(Provider<DatabaseHelper> databaseHelper, Provider<LocalAdPlay.Factory> localAdPlayFactory, Provider<LocalAdReportEvent.Factory> localAdReportEventFactory) {
        return new LocalAdPlayMembersInjector(databaseHelper, localAdPlayFactory, localAdReportEventFactory);
    }

    @Override
    public final void injectMembers(LocalAdPlay instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in this order. If a provider's get() throws partway, the fields set
        // before it stay set and the rest keep their previous values.
        instance.databaseHelper = this.databaseHelper.get();
        instance.localAdPlayFactory = this.localAdPlayFactory.get();
        instance.localAdReportEventFactory = this.localAdReportEventFactory.get();
    }
}
