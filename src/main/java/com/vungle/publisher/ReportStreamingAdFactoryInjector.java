/*
 * Injects the extra info factory, the play factory and the RequestStreamingAd factory into a
 * ReportStreamingAd.Factory. A private constructor stores three Providers, and the static create
 * method is the only entry point. injectMembers pulls one value from each Provider on every call
 * and assigns it. Null providers are caught at construction only when assertions are enabled for
 * this class.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ExtraInfo;
import com.vungle.publisher.protocol.message.ReportStreamingAd;
import com.vungle.publisher.protocol.message.RequestStreamingAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportStreamingAdFactoryInjector implements MembersInjector<ReportStreamingAd.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<ExtraInfo.Factory> extraInfoFactoryProvider;
   private final Provider<ReportStreamingAd.Factory.PlayFactory> playFactoryProvider;
   private final Provider<RequestStreamingAd.Factory> requestFactoryProvider;

   /**
    * Each provider is checked just before it is stored. With assertions off, none is checked, so a
    * null provider surfaces later as a NullPointerException in injectMembers.
    */
   private ReportStreamingAdFactoryInjector(Provider<ExtraInfo.Factory> extraInfoFactoryProvider, Provider<ReportStreamingAd.Factory.PlayFactory> playFactoryProvider, Provider<RequestStreamingAd.Factory> requestFactoryProvider) {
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

   public static MembersInjector<ReportStreamingAd.Factory> create(Provider<ExtraInfo.Factory> extraInfoFactoryProvider, Provider<ReportStreamingAd.Factory.PlayFactory> playFactoryProvider, Provider<RequestStreamingAd.Factory> requestFactoryProvider) {
      return new ReportStreamingAdFactoryInjector(extraInfoFactoryProvider, playFactoryProvider, requestFactoryProvider);
   }

   @Override
   public final void injectMembers(ReportStreamingAd.Factory instance) {
      // This is an explicit check rather than an assert, so a null target fails whatever the
      // assertion setting.
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The order is extraInfoFactory, then playFactory, then requestStreamingAdFactory. A
         // get() that throws stops the remaining assignments.
         instance.extraInfoFactory = this.extraInfoFactoryProvider.get();
         instance.playFactory = this.playFactoryProvider.get();
         instance.requestStreamingAdFactory = this.requestFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      if(!ReportStreamingAdFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
