/*
 * Fills the one injectable field of a ReportExceptions.Factory. create builds the injector around
 * a single Provider, and injectMembers copies that Provider into the factory instead of calling
 * get(), so injection itself creates no ReportExceptions.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ReportExceptions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportExceptionsFactoryInjector implements MembersInjector<ReportExceptions.Factory> {
   /**
    * True when assertions are disabled for this class. It is set once in the static block, which
    * runs before any constructor can execute.
    */
   private static final boolean $assertionsOff;
   private final Provider<ReportExceptions> reportExceptionsProvider;

   private ReportExceptionsFactoryInjector(Provider<ReportExceptions> reportExceptionsProvider) {
      if(!$assertionsOff && reportExceptionsProvider == null) {
         throw new AssertionError();
      } else {
         this.reportExceptionsProvider = reportExceptionsProvider;
      }
   }

   public static MembersInjector<ReportExceptions.Factory> create(Provider<ReportExceptions> reportExceptionsProvider) {
      return new ReportExceptionsFactoryInjector(reportExceptionsProvider);
   }

   @Override
   public final void injectMembers(ReportExceptions.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The Provider object itself is handed over, not a value; with assertions off, a null
         // provider is stored here without any error.
         instance.reportExceptionsProvider = this.reportExceptionsProvider;
      }
   }

   static {
      boolean assertionsOff;
      if(!ReportExceptionsFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
