/*
 * Sets the userActionFactory of a ReportStreamingAd.Factory.PlayFactory from a single Provider.
 * create is the only way to build the injector. Each injectMembers call takes one value from the
 * Provider and writes it into the given instance.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ReportStreamingAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportStreamingAdPlayFactoryInjector implements MembersInjector<ReportStreamingAd.Factory.PlayFactory> {
   private static final boolean $assertionsOff;
   private final Provider<ReportStreamingAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider;

   /**
    * The null check depends on $assertionsOff. When assertions are disabled, a null provider is
    * kept, and get() in injectMembers throws NullPointerException instead.
    */
   private ReportStreamingAdPlayFactoryInjector(Provider<ReportStreamingAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider) {
      if(!$assertionsOff && userActionFactoryProvider == null) {
         throw new AssertionError();
      } else {
         this.userActionFactoryProvider = userActionFactoryProvider;
      }
   }

   public static MembersInjector<ReportStreamingAd.Factory.PlayFactory> create(Provider<ReportStreamingAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider) {
      return new ReportStreamingAdPlayFactoryInjector(userActionFactoryProvider);
   }

   @Override
   public final void injectMembers(ReportStreamingAd.Factory.PlayFactory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // There is one get() per injection, so the same injector can fill any number of
         // PlayFactory instances.
         instance.userActionFactory = this.userActionFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      if(!ReportStreamingAdPlayFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
