/*
 * Wires a TrackInstallHttpTransactionFactory with an HttpTransaction Provider, a request factory
 * and a response handler. The HttpTransaction Provider is passed on as a Provider to
 * HttpTransactionFactoryMembersInjector. The request factory and the handler are obtained with one
 * get() each and stored as values. The constructor checks all three Providers for null only when
 * assertions are enabled for this class.
 */
package com.vungle.publisher;

import com.vungle.publisher.net.http.HttpTransaction;
import com.vungle.publisher.protocol.TrackInstallHttpRequest;
import com.vungle.publisher.protocol.TrackInstallHttpResponseHandler;
import com.vungle.publisher.protocol.TrackInstallHttpTransactionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackInstallHttpTransactionFactoryInjector implements MembersInjector<TrackInstallHttpTransactionFactory> {
   private static final boolean $assertionsOff;
   private final Provider<HttpTransaction> httpTransactionProvider;
   private final Provider<TrackInstallHttpRequest.Factory> requestFactoryProvider;
   private final Provider<TrackInstallHttpResponseHandler> responseHandlerProvider;

   /**
    * The null checks follow parameter order and apply only when assertions are enabled; otherwise
    * a null provider is stored and fails later in injectMembers.
    */
   private TrackInstallHttpTransactionFactoryInjector(Provider<HttpTransaction> httpTransactionProvider, Provider<TrackInstallHttpRequest.Factory> requestFactoryProvider, Provider<TrackInstallHttpResponseHandler> responseHandlerProvider) {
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

   public static MembersInjector<TrackInstallHttpTransactionFactory> create(Provider<HttpTransaction> httpTransactionProvider, Provider<TrackInstallHttpRequest.Factory> requestFactoryProvider, Provider<TrackInstallHttpResponseHandler> responseHandlerProvider) {
      return new TrackInstallHttpTransactionFactoryInjector(httpTransactionProvider, requestFactoryProvider, responseHandlerProvider);
   }

   @Override
   public final void injectMembers(TrackInstallHttpTransactionFactory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The order matters on failure: an exception here leaves requestFactory and
         // responseHandler unset on the instance.
         HttpTransactionFactoryMembersInjector.injectHttpTransactionProvider(instance, this.httpTransactionProvider);
         instance.requestFactory = this.requestFactoryProvider.get();
         // The handler is obtained once during injection and stored, so the factory keeps that one
         // object rather than the Provider.
         instance.responseHandler = this.responseHandlerProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // The result is true when assertions are disabled, which is the default unless they are
      // enabled for this class.
      if(!TrackInstallHttpTransactionFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
