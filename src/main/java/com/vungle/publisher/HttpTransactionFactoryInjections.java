/*
 * Gives four transaction factories their HttpTransaction source. Unlike the other injectors here,
 * it stores the Provider itself rather than a resolved object, so each factory can obtain
 * transactions later, one get call at a time, instead of keeping a single instance from injection
 * time.
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.RequestLocalAdHttpTransactionFactory;
import com.vungle.publisher.protocol.RequestStreamingAdHttpTransactionFactory;
import com.vungle.publisher.protocol.SessionEndHttpTransactionFactory;
import com.vungle.publisher.protocol.SessionStartHttpTransactionFactory;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's HttpTransactionFactoryInjections: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class HttpTransactionFactoryInjections {
    public static void injectHttpTransaction(RequestLocalAdHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        // All four overloads make the same assignment, and the compile-time type of target decides
        // which one runs.
        target.httpTransactionProvider = provider;
    }

    public static void injectHttpTransaction(RequestStreamingAdHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        target.httpTransactionProvider = provider;
    }

    public static void injectHttpTransaction(SessionEndHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        target.httpTransactionProvider = provider;
    }

    public static void injectHttpTransaction(SessionStartHttpTransactionFactory target, Provider<HttpTransaction> provider) {
        target.httpTransactionProvider = provider;
    }
}
