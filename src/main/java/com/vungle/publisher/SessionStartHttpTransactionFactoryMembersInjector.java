/*
 * Wires a SessionStartHttpTransactionFactory with an HTTP transaction, a session-start request
 * factory and a FireAndForgetHttpResponseHandler from three providers. injectMembers delegates the
 * transaction to HttpTransactionFactoryInjections, then assigns the other two fields eagerly from
 * get().
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.FireAndForgetHttpResponseHandler;
import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.SessionStartHttpRequest;
import com.vungle.publisher.protocol.SessionStartHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionStartHttpTransactionFactoryMembersInjector implements MembersInjector<SessionStartHttpTransactionFactory> {
   /**
    * True when assertions are disabled for this class, so the constructor's null checks are
    * skipped.
    */
   private static final boolean assertionsOff;
   private final Provider<HttpTransaction> transactionProvider;
   private final Provider<SessionStartHttpRequest.Factory> requestFactoryProvider;
   private final Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider;

   static {
      boolean disabled;
      if(!SessionStartHttpTransactionFactoryMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Asserts each provider is non-null before storing it; if assertions are off, a null provider
    * is stored unchecked.
    */
   private SessionStartHttpTransactionFactoryMembersInjector(Provider<HttpTransaction> transactionProvider, Provider<SessionStartHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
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
    * Factory method for the private constructor; providers are forwarded unchanged.
    */
   public static MembersInjector<SessionStartHttpTransactionFactory> create(Provider<HttpTransaction> transactionProvider, Provider<SessionStartHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
      return new SessionStartHttpTransactionFactoryMembersInjector(transactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(SessionStartHttpTransactionFactory factory) {
      // Null targets are rejected before any provider is touched.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The transaction helper runs first and is handed the provider itself.
         HttpTransactionFactoryInjections.injectHttpTransaction(factory, this.transactionProvider);
         factory.requestFactory = this.requestFactoryProvider.get();
         // Taken eagerly, so the fire-and-forget handler is obtained during injection, as in the
         // session-end transaction factory.
         factory.responseHandler = this.responseHandlerProvider.get();
      }
   }
}
