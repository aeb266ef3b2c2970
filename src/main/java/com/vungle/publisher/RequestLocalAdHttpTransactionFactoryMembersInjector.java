/*
 * Wires a RequestLocalAdHttpTransactionFactory with an HTTP transaction, a request factory and a
 * response handler taken from three providers. injectMembers passes the transaction provider to
 * HttpTransactionFactoryInjections, assigns the request factory eagerly, and stores the response
 * handler as a lazily resolved value that is cached after its first use.
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.RequestLocalAdHttpRequest;
import com.vungle.publisher.protocol.RequestLocalAdHttpResponseHandler;
import com.vungle.publisher.protocol.RequestLocalAdHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestLocalAdHttpTransactionFactoryMembersInjector implements MembersInjector<RequestLocalAdHttpTransactionFactory> {
   /**
    * True when this class runs without assertions, which turns off the constructor's null checks.
    */
   private static final boolean assertionsOff;
   private final Provider<HttpTransaction> transactionProvider;
   private final Provider<RequestLocalAdHttpRequest.Factory> requestFactoryProvider;
   private final Provider<RequestLocalAdHttpResponseHandler> responseHandlerProvider;

   static {
      boolean disabled;
      if(!RequestLocalAdHttpTransactionFactoryMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Asserts that each provider is non-null before storing it, in parameter order. Without
    * assertions, nulls are stored unchecked.
    */
   private RequestLocalAdHttpTransactionFactoryMembersInjector(Provider<HttpTransaction> transactionProvider, Provider<RequestLocalAdHttpRequest.Factory> requestFactoryProvider, Provider<RequestLocalAdHttpResponseHandler> responseHandlerProvider) {
      if(!assertionsOff && transactionProvider == null) {
         throw new AssertionError();
      } else {
         this.transactionProvider = transactionProvider;
         if(!assertionsOff && requestFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.requestFactoryProvider = requestFactoryProvider;
            if(!assertionsOff && responseHandlerProvider == null) {
               throw new AssertionError();
            } else {
               this.responseHandlerProvider = responseHandlerProvider;
            }
         }
      }
   }

   /**
    * Public factory for the private constructor; the argument order matches the fields.
    */
   public static MembersInjector<RequestLocalAdHttpTransactionFactory> create(Provider<HttpTransaction> transactionProvider, Provider<RequestLocalAdHttpRequest.Factory> requestFactoryProvider, Provider<RequestLocalAdHttpResponseHandler> responseHandlerProvider) {
      return new RequestLocalAdHttpTransactionFactoryMembersInjector(transactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(RequestLocalAdHttpTransactionFactory factory) {
      // A null factory throws before any provider is consulted.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The shared transaction helper runs first and receives the provider, not an instance.
         HttpTransactionFactoryInjections.injectHttpTransaction(factory, this.transactionProvider);
         // Resolved immediately, so the request factory is obtained during this call.
         factory.requestFactory = this.requestFactoryProvider.get();
         // responseHandler goes through DoubleCheck.lazy with the provider, while the line above and
         // the streaming and session factories use get().
         factory.responseHandler = dagger.internal.DoubleCheck.lazy(this.responseHandlerProvider);
      }
   }
}
