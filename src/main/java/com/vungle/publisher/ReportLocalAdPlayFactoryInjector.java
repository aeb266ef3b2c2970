/*
 * Sets the userActionFactory field of a ReportLocalAd.Factory.PlayFactory from one Provider.
 * create builds the injector, and injectMembers rejects a null target with NullPointerException;
 * otherwise it assigns the result of one get() call per injection.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ReportLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportLocalAdPlayFactoryInjector implements MembersInjector<ReportLocalAd.Factory.PlayFactory> {
   private static final boolean $assertionsOff;
   private final Provider<ReportLocalAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider;

   /**
    * With assertions disabled, a null provider is accepted here. The failure then moves to
    * injectMembers, where get() throws NullPointerException.
    */
   private ReportLocalAdPlayFactoryInjector(Provider<ReportLocalAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider) {
      if(!$assertionsOff && userActionFactoryProvider == null) {
         throw new AssertionError();
      } else {
         this.userActionFactoryProvider = userActionFactoryProvider;
      }
   }

   public static MembersInjector<ReportLocalAd.Factory.PlayFactory> create(Provider<ReportLocalAd.Factory.PlayFactory.UserActionFactory> userActionFactoryProvider) {
      return new ReportLocalAdPlayFactoryInjector(userActionFactoryProvider);
   }

   @Override
   public final void injectMembers(ReportLocalAd.Factory.PlayFactory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.userActionFactory = this.userActionFactoryProvider.get();
      }
   }

   static {
      // Computed once at class initialization. The flag is true when assertions are disabled for
      // this class, which is the JVM default.
      boolean assertionsOff;
      if(!ReportLocalAdPlayFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
