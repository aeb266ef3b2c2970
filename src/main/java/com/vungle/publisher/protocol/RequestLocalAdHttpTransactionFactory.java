/*
 * Bundles a transaction provider, the local ad request factory and a lazily built response
 * handler. There are no methods, so nothing here creates a transaction.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.HttpTransaction;
import dagger.Lazy;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's RequestLocalAdHttpTransactionFactory: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestLocalAdHttpTransactionFactory {
    public Provider<HttpTransaction> httpTransactionProvider;
    public RequestLocalAdHttpRequest.Factory requestFactory;
    /**
     * Lazy defers building the handler until the first get; later calls return that same instance.
     */
    public Lazy<RequestLocalAdHttpResponseHandler> responseHandler;
}
