/*
 * Wires a RequestStreamingAdHttpTransactionFactory with an HTTP transaction, a streaming request
 * factory and a streaming response handler from three providers. injectMembers delegates the
 * transaction to HttpTransactionFactoryInjections, then assigns the other two fields directly,
 * each from an immediate get().
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.RequestStreamingAdHttpRequest;
import com.vungle.publisher.protocol.RequestStreamingAdHttpResponseHandler;
import com.vungle.publisher.protocol.RequestStreamingAdHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdHttpTransactionFactoryMembersInjector implements MembersInjector<RequestStreamingAdHttpTransactionFactory> {
   /**
    * True when assertions are disabled for this class; the constructor's null checks then never
    * fire.
    */
   private static final boolean assertionsOff;
   private final Provider<HttpTransaction> transactionProvider;
   private final Provider<RequestStreamingAdHttpRequest.Factory> requestFactoryProvider;
   private final Provider<RequestStreamingAdHttpResponseHandler> responseHandlerProvider;

   static {
      boolean disabled;
      if(!RequestStreamingAdHttpTransactionFactoryMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Asserts, then stores, each provider in turn; with assertions disabled, a null provider is
    * kept unchanged.
    */
   private RequestStreamingAdHttpTransactionFactoryMembersInjector(Provider<HttpTransaction> transactionProvider, Provider<RequestStreamingAdHttpRequest.Factory> requestFactoryProvider, Provider<RequestStreamingAdHttpResponseHandler> responseHandlerProvider) {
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
    * The only way to build this injector, since the constructor is private.
    */
   public static MembersInjector<RequestStreamingAdHttpTransactionFactory> create(Provider<HttpTransaction> transactionProvider, Provider<RequestStreamingAdHttpRequest.Factory> requestFactoryProvider, Provider<RequestStreamingAdHttpResponseHandler> responseHandlerProvider) {
      return new RequestStreamingAdHttpTransactionFactoryMembersInjector(transactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(RequestStreamingAdHttpTransactionFactory factory) {
      // Throws on a null target before any provider is read.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The shared helper runs first and receives the transaction provider itself.
         HttpTransactionFactoryInjections.injectHttpTransaction(factory, this.transactionProvider);
         // get() runs on each injection, so the request factory is obtained here rather than on
         // first use.
         factory.requestFactory = this.requestFactoryProvider.get();
         // This uses get(), whereas the local-ad transaction factory sets its responseHandler
         // through DoubleCheck.lazy.
         factory.responseHandler = this.responseHandlerProvider.get();
      }
   }
}
