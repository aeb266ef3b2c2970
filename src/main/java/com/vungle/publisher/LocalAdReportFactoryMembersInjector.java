/*
 * Populates a LocalAdReport.Factory with a database helper, three factories (report extras, ads,
 * ad plays) and the Provider of LocalAdReport. create takes five providers and passes them
 * straight to the private constructor, which checks them for null one after another when
 * assertions are on. injectMembers resolves four of them immediately. It keeps the report provider
 * as is, so the factory can obtain report objects later rather than receive one during injection.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.AdReportExtra;
import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LocalAdPlay;
import com.vungle.publisher.db.model.LocalAdReport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAdReportFactoryMembersInjector implements MembersInjector<LocalAdReport.Factory> {
    /**
     * This is true when assertions are off for this class; then the constructor stores null
     * providers without complaint.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<AdReportExtra.Factory> adReportExtraFactory;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LocalAd.Factory> localAdFactory;
    private final Provider<LocalAdPlay.Factory> localAdPlayFactory;
    private final Provider<LocalAdReport> localAdReport;

    static {
        boolean z;
        if (LocalAdReportFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * Example: with assertions enabled and localAdFactory null, databaseHelper and
     * adReportExtraFactory are assigned, then the third check throws AssertionError, so create
     * returns no injector.
     */
    private LocalAdReportFactoryMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<AdReportExtra.Factory> adReportExtraFactory, Provider<LocalAd.Factory> localAdFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory, Provider<LocalAdReport> localAdReport) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || adReportExtraFactory != null) {
                this.adReportExtraFactory = adReportExtraFactory;
                if ($assertionsDisabled || localAdFactory != null) {
                    this.localAdFactory = localAdFactory;
                    if ($assertionsDisabled || localAdPlayFactory != null) {
                        this.localAdPlayFactory = localAdPlayFactory;
                        if ($assertionsDisabled || localAdReport != null) {
                            this.localAdReport = localAdReport;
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

    public static MembersInjector<LocalAdReport.Factory> create(Provider<DatabaseHelper> databaseHelper, Provider<AdReportExtra.Factory> adReportExtraFactory, Provider<LocalAd.Factory> localAdFactory, Provider<LocalAdPlay.Factory> localAdPlayFactory, Provider<LocalAdReport> localAdReport) {
        return new LocalAdReportFactoryMembersInjector(databaseHelper, adReportExtraFactory, localAdFactory, localAdPlayFactory, localAdReport);
    }

    @Override
    public final void injectMembers(LocalAdReport.Factory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call to injectMembers fetches again from these four providers, in this order. A
        // failing get() leaves the fields before it already assigned.
        instance.databaseHelper = this.databaseHelper.get();
        instance.adReportExtraFactory = this.adReportExtraFactory.get();
        instance.localAdFactory = this.localAdFactory.get();
        instance.localAdPlayFactory = this.localAdPlayFactory.get();
        // This is passed through unresolved, so injecting the factory never calls LocalAdReport's
        // provider. The factory decides when to call get().
        instance.localAdReportProvider = this.localAdReport;
    }
}
