/*
 * Bundles a transaction provider, the streaming request factory and a response handler held
 * directly. Unlike the local ad version, the handler is not wrapped in Lazy.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.HttpTransaction;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's RequestStreamingAdHttpTransactionFactory: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestStreamingAdHttpTransactionFactory {
    public Provider<HttpTransaction> httpTransactionProvider;
    public RequestStreamingAdHttpRequest.Factory requestFactory;
    public RequestStreamingAdHttpResponseHandler responseHandler;
}
