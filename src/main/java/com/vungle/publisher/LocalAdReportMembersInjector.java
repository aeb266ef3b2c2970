/*
 * Gives a LocalAdReport its database helper plus the report-extra, report and ad-play factories,
 * all obtained from Providers that create captures once. The report and its factory refer to each
 * other's types. This injector gives the report a resolved factory, while the factory's own
 * injector receives only a Provider of reports. Every injectMembers call resolves all four
 * providers in constructor parameter order.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.AdReportExtra;
import com.vungle.publisher.db.model.LocalAdPlay;
import com.vungle.publisher.db.model.LocalAdReport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdReportMembersInjector implements MembersInjector<LocalAdReport> {
    /**
     * This is true when assertions are disabled for this class, so the constructor's null checks
     * only fire under -ea.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<AdReportExtra.Factory> adReportExtraFactory;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAdPlay.Factory> localAdPlayFactory;
    private final Provider<LocalAdReport.Factory> localAdReportFactory;

    static {
        boolean z;
        if (LocalAdReportMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * The parameter order (helper, extra factory, report factory, play factory) differs from field
     * declaration order. create keeps this order, so callers must pass providers in exactly this
     * sequence.
     */
    private LocalAdReportMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<AdReportExtra.Factory> adReportExtraFactory, Provider<LocalAdReport.Factory> localAdReportFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || adReportExtraFactory != null) {
                this.adReportExtraFactory = adReportExtraFactory;
                if ($assertionsDisabled || localAdReportFactory != null) {
                    this.localAdReportFactory = localAdReportFactory;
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
        throw new AssertionError();
    }

    public static MembersInjector<LocalAdReport> create(Provider<DatabaseHelper> databaseHelper, Provider<AdReportExtra.Factory> adReportExtraFactory, Provider<LocalAdReport.Factory> localAdReportFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory) {
        return new LocalAdReportMembersInjector(databaseHelper, adReportExtraFactory, localAdReportFactory, localAdPlayFactory);
    }

    @Override
    public final void injectMembers(LocalAdReport instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in the same order as the constructor parameters. If a get() throws,
        // fields assigned earlier remain set on the report.
        instance.databaseHelper = this.databaseHelper.get();
        instance.adReportExtraFactory = this.adReportExtraFactory.get();
        instance.localAdReportFactory = this.localAdReportFactory.get();
        instance.localAdPlayFactory = this.localAdPlayFactory.get();
    }
}
