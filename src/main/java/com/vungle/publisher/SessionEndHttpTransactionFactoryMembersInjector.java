/*
 * Wires a SessionEndHttpTransactionFactory with an HTTP transaction, a session-end request factory
 * and a FireAndForgetHttpResponseHandler. injectMembers delegates the transaction to
 * HttpTransactionFactoryInjections and assigns both remaining fields eagerly from get().
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.FireAndForgetHttpResponseHandler;
import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.SessionEndHttpRequest;
import com.vungle.publisher.protocol.SessionEndHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionEndHttpTransactionFactoryMembersInjector implements MembersInjector<SessionEndHttpTransactionFactory> {
   /**
    * True when this class runs without assertions, which disables the constructor's null checks.
    */
   private static final boolean assertionsOff;
   private final Provider<HttpTransaction> transactionProvider;
   private final Provider<SessionEndHttpRequest.Factory> requestFactoryProvider;
   private final Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider;

   static {
      boolean disabled;
      if(!SessionEndHttpTransactionFactoryMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Checks each provider for null under assertions, then stores it; without assertions, nulls
    * pass through.
    */
   private SessionEndHttpTransactionFactoryMembersInjector(Provider<HttpTransaction> transactionProvider, Provider<SessionEndHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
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
    * The constructor is private, so injectors are made here.
    */
   public static MembersInjector<SessionEndHttpTransactionFactory> create(Provider<HttpTransaction> transactionProvider, Provider<SessionEndHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
      return new SessionEndHttpTransactionFactoryMembersInjector(transactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(SessionEndHttpTransactionFactory factory) {
      // Fails fast on a null target before any provider is read.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The shared transaction helper runs first, with the provider rather than a value.
         HttpTransactionFactoryInjections.injectHttpTransaction(factory, this.transactionProvider);
         factory.requestFactory = this.requestFactoryProvider.get();
         // The response handler type is FireAndForgetHttpResponseHandler, taken eagerly like the
         // request factory.
         factory.responseHandler = this.responseHandlerProvider.get();
      }
   }
}
