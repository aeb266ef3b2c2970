/*
 * Configures a LoggedException.Factory with a database helper, an AdEventHandler, the SdkConfig
 * and the Provider of LoggedException. Three of these are resolved through get() on every
 * injectMembers call. The exception provider is stored as given, so the factory requests
 * LoggedException objects only when it needs them. create forwards its four providers to a
 * constructor that checks them for null in parameter order when assertions are enabled.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoggedExceptionFactoryMembersInjector implements MembersInjector<LoggedException.Factory> {
    /**
     * This is true when assertions are disabled for this class. In that case none of the four null
     * checks in the constructor is performed.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<AdEventHandler> adEventHandler;
    private final Provider<DatabaseHelper> databaseHelper;
    private final Provider<LoggedException> loggedException;
    private final Provider<SdkConfig> sdkConfig;

    static {
        boolean z;
        if (LoggedExceptionFactoryMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    /**
     * Example: with assertions enabled and sdkConfig null, the helper and event handler are
     * assigned, then the third check throws AssertionError, and no injector is returned.
     */
    private LoggedExceptionFactoryMembersInjector(Provider<DatabaseHelper> databaseHelper, Provider<AdEventHandler> adEventHandler, Provider<SdkConfig> sdkConfig, Provider<LoggedException> loggedException) {
        if ($assertionsDisabled || databaseHelper != null) {
            this.databaseHelper = databaseHelper;
            if ($assertionsDisabled || adEventHandler != null) {
                this.adEventHandler = adEventHandler;
                if ($assertionsDisabled || sdkConfig != null) {
                    this.sdkConfig = sdkConfig;
                    if ($assertionsDisabled || loggedException != null) {
                        this.loggedException = loggedException;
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

    public static MembersInjector<LoggedException.Factory> create(Provider<DatabaseHelper> databaseHelper, Provider<AdEventHandler> adEventHandler, Provider<SdkConfig> sdkConfig, Provider<LoggedException> loggedException) {
        return new LoggedExceptionFactoryMembersInjector(databaseHelper, adEventHandler, sdkConfig, loggedException);
    }

    @Override
    public final void injectMembers(LoggedException.Factory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.databaseHelper = this.databaseHelper.get();
        instance.adEventHandler = this.adEventHandler.get();
        instance.sdkConfig = this.sdkConfig.get();
        // This is stored last and without get(), so injecting the factory never creates a
        // LoggedException. The factory calls this provider later, when it needs one.
        instance.loggedExceptionProvider = this.loggedException;
    }
}
