/*
 * Fills the context, demographic and location factory fields of a RequestAd.Demographic.Factory.
 * The constructor keeps one Provider for each field and asserts it is non-null only when
 * assertions are enabled for this class; create wraps the constructor. injectMembers pulls a value
 * from each Provider in turn and assigns it to the instance, so every injected factory receives
 * whatever the providers return at that moment.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.protocol.message.RequestAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAdDemographicFactoryInjector implements MembersInjector<RequestAd.Demographic.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<Context> contextProvider;
   private final Provider<Demographic> demographicProvider;
   private final Provider<RequestAd.Demographic.Location.Factory> locationFactoryProvider;

   /**
    * The checks follow the parameter order: context, demographic, then location factory. The first
    * null raises AssertionError.
    */
   private RequestAdDemographicFactoryInjector(Provider<Context> contextProvider, Provider<Demographic> demographicProvider, Provider<RequestAd.Demographic.Location.Factory> locationFactoryProvider) {
      if(!$assertionsOff && contextProvider == null) {
         throw new AssertionError();
      } else {
         this.contextProvider = contextProvider;
         if(!$assertionsOff && demographicProvider == null) {
            throw new AssertionError();
         } else {
            this.demographicProvider = demographicProvider;
            if(!$assertionsOff && locationFactoryProvider == null) {
               throw new AssertionError();
            } else {
               this.locationFactoryProvider = locationFactoryProvider;
            }
         }
      }
   }

   public static MembersInjector<RequestAd.Demographic.Factory> create(Provider<Context> contextProvider, Provider<Demographic> demographicProvider, Provider<RequestAd.Demographic.Location.Factory> locationFactoryProvider) {
      return new RequestAdDemographicFactoryInjector(contextProvider, demographicProvider, locationFactoryProvider);
   }

   @Override
   public final void injectMembers(RequestAd.Demographic.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // If a get() throws, the earlier fields keep their new values and the later ones are not
         // set.
         instance.context = this.contextProvider.get();
         instance.demographic = this.demographicProvider.get();
         instance.locationFactory = this.locationFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // Evaluated once when the class initializes, before any instance exists.
      if(!RequestAdDemographicFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
