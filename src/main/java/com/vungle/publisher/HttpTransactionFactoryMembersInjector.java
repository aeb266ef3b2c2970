/*
 * Stores the HttpTransaction provider, not an instance, in the install-tracking and unfilled-ad
 * transaction factories, so they resolve transactions themselves when they call get, as
 * HttpTransactionFactoryInjections does for four other factories.
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.TrackInstallHttpTransactionFactory;
import com.vungle.publisher.protocol.UnfilledAdHttpTransactionFactory;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's HttpTransactionFactoryMembersInjector: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class HttpTransactionFactoryMembersInjector {
    public static void injectHttpTransactionProvider(TrackInstallHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        target.httpTransactionProvider = provider;
    }

    public static void injectHttpTransactionProvider(UnfilledAdHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        target.httpTransactionProvider = provider;
    }
}
