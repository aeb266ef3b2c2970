/*
 * Holds three public fields and no methods: a javax.inject Provider of HttpTransaction objects, an
 * unfilled-ad request factory and a fire-and-forget response handler, each null until something
 * assigns it.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.FireAndForgetHttpResponseHandler;
import com.vungle.publisher.net.http.HttpTransaction;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's UnfilledAdHttpTransactionFactory: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class UnfilledAdHttpTransactionFactory {
    public Provider<HttpTransaction> httpTransactionProvider;
    public UnfilledAdHttpRequest.Factory requestFactory;
    public FireAndForgetHttpResponseHandler responseHandler;
}
