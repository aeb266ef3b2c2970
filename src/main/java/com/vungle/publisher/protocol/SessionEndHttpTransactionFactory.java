/*
 * Bundles a transaction provider, the session end request factory and a fire-and-forget response
 * handler held directly. There are no methods, so all three stay unused here.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.FireAndForgetHttpResponseHandler;
import com.vungle.publisher.net.http.HttpTransaction;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's SessionEndHttpTransactionFactory: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class SessionEndHttpTransactionFactory {
    public Provider<HttpTransaction> httpTransactionProvider;
    public SessionEndHttpRequest.Factory requestFactory;
    public FireAndForgetHttpResponseHandler responseHandler;
}
