/*
 * Wires an UnfilledAdHttpTransactionFactory with an HttpTransaction Provider, an
 * UnfilledAdHttpRequest factory and a FireAndForgetHttpResponseHandler. The HttpTransaction
 * Provider is passed on as a Provider to HttpTransactionFactoryMembersInjector. The request
 * factory and the handler are taken with one get() each and stored as values. The constructor
 * checks the three Providers for null only when assertions are enabled for this class.
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.FireAndForgetHttpResponseHandler;
import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.UnfilledAdHttpRequest;
import com.vungle.publisher.protocol.UnfilledAdHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnfilledAdHttpTransactionFactoryInjector implements MembersInjector<UnfilledAdHttpTransactionFactory> {
   private static final boolean $assertionsOff;
   private final Provider<HttpTransaction> httpTransactionProvider;
   private final Provider<UnfilledAdHttpRequest.Factory> requestFactoryProvider;
   private final Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider;

   /**
    * The checks follow parameter order; the first null raises AssertionError. With assertions
    * disabled, nulls are stored and only fail inside injectMembers.
    */
   private UnfilledAdHttpTransactionFactoryInjector(Provider<HttpTransaction> httpTransactionProvider, Provider<UnfilledAdHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
      if(!$assertionsOff && httpTransactionProvider == null) {
         throw new AssertionError();
      } else {
         this.httpTransactionProvider = httpTransactionProvider;
         if(!$assertionsOff && requestFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.requestFactoryProvider = requestFactoryProvider;
            if(!$assertionsOff && responseHandlerProvider == null) {
               throw new AssertionError();
            } else {
               this.responseHandlerProvider = responseHandlerProvider;
            }
         }
      }
   }

   public static MembersInjector<UnfilledAdHttpTransactionFactory> create(Provider<HttpTransaction> httpTransactionProvider, Provider<UnfilledAdHttpRequest.Factory> requestFactoryProvider, Provider<FireAndForgetHttpResponseHandler> responseHandlerProvider) {
      return new UnfilledAdHttpTransactionFactoryInjector(httpTransactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(UnfilledAdHttpTransactionFactory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The helper runs first, so if it throws, requestFactory and responseHandler are not
         // assigned.
         HttpTransactionFactoryMembersInjector.injectHttpTransactionProvider(instance, this.httpTransactionProvider);
         instance.requestFactory = this.requestFactoryProvider.get();
         // The handler is fetched once per injection and stored, so this factory instance keeps
         // that single handler object.
         instance.responseHandler = this.responseHandlerProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // Evaluated once during class initialization; the result is true unless assertions are
      // enabled for this class.
      if(!UnfilledAdHttpTransactionFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
