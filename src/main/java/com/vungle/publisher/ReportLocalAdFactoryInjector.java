/*
 * Injects the three collaborators a ReportLocalAd.Factory uses: an ExtraInfo factory, a play
 * factory and a RequestLocalAd factory. The private constructor stores one Provider per field and
 * checks each for null only when assertions are enabled, so create is the only way to build the
 * injector. injectMembers then calls get() once on each Provider for every instance it receives
 * and assigns the result.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ExtraInfo;
import com.vungle.publisher.protocol.message.ReportLocalAd;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportLocalAdFactoryInjector implements MembersInjector<ReportLocalAd.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<ExtraInfo.Factory> extraInfoFactoryProvider;
   private final Provider<ReportLocalAd.Factory.PlayFactory> playFactoryProvider;
   private final Provider<RequestLocalAd.Factory> requestFactoryProvider;

   /**
    * The checks are nested, so each provider is tested just before it is stored. The first null
    * one raises AssertionError, and the providers after it are not examined.
    */
   private ReportLocalAdFactoryInjector(Provider<ExtraInfo.Factory> extraInfoFactoryProvider, Provider<ReportLocalAd.Factory.PlayFactory> playFactoryProvider, Provider<RequestLocalAd.Factory> requestFactoryProvider) {
      if(!$assertionsOff && extraInfoFactoryProvider == null) {
         throw new AssertionError();
      } else {
         this.extraInfoFactoryProvider = extraInfoFactoryProvider;
         if(!$assertionsOff && playFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.playFactoryProvider = playFactoryProvider;
            if(!$assertionsOff && requestFactoryProvider == null) {
               throw new AssertionError();
            } else {
               this.requestFactoryProvider = requestFactoryProvider;
            }
         }
      }
   }

   public static MembersInjector<ReportLocalAd.Factory> create(Provider<ExtraInfo.Factory> extraInfoFactoryProvider, Provider<ReportLocalAd.Factory.PlayFactory> playFactoryProvider, Provider<RequestLocalAd.Factory> requestFactoryProvider) {
      return new ReportLocalAdFactoryInjector(extraInfoFactoryProvider, playFactoryProvider, requestFactoryProvider);
   }

   @Override
   public final void injectMembers(ReportLocalAd.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Fields are assigned in this order. An exception from one get() leaves the fields after
         // it unset on the instance, while the earlier ones keep their new values.
         instance.extraInfoFactory = this.extraInfoFactoryProvider.get();
         instance.playFactory = this.playFactoryProvider.get();
         instance.requestLocalAdFactory = this.requestFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      if(!ReportLocalAdFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
