/*
 * Injects a TrackInstallHttpResponseHandler with an executor, a LoggedException factory and the
 * SDK state. The first two are handed to HttpResponseHandlerMembersInjector as Providers, so that
 * helper fills them, and only sdkState is assigned here directly from its Provider. The
 * constructor stores the three Providers and checks them for null only when assertions are enabled
 * for this class.
 */
package com.vungle.publisher;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.protocol.TrackInstallHttpResponseHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackInstallHttpResponseHandlerInjector implements MembersInjector<TrackInstallHttpResponseHandler> {
   private static final boolean $assertionsOff;
   private final Provider<ScheduledPriorityExecutor> executorProvider;
   private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;
   private final Provider<SdkState> sdkStateProvider;

   /**
    * The providers are checked in parameter order, and the first null raises AssertionError. With
    * assertions off, all three are stored unchecked.
    */
   private TrackInstallHttpResponseHandlerInjector(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<SdkState> sdkStateProvider) {
      if(!$assertionsOff && executorProvider == null) {
         throw new AssertionError();
      } else {
         this.executorProvider = executorProvider;
         if(!$assertionsOff && loggedExceptionFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
            if(!$assertionsOff && sdkStateProvider == null) {
               throw new AssertionError();
            } else {
               this.sdkStateProvider = sdkStateProvider;
            }
         }
      }
   }

   public static MembersInjector<TrackInstallHttpResponseHandler> create(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<SdkState> sdkStateProvider) {
      return new TrackInstallHttpResponseHandlerInjector(executorProvider, loggedExceptionFactoryProvider, sdkStateProvider);
   }

   @Override
   public final void injectMembers(TrackInstallHttpResponseHandler instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Both helper calls run before sdkState is set, so if either throws, sdkState is left
         // unassigned.
         HttpResponseHandlerMembersInjector.injectExecutor(instance, this.executorProvider);
         HttpResponseHandlerMembersInjector.injectLoggedExceptionFactory(instance, this.loggedExceptionFactoryProvider);
         instance.sdkState = this.sdkStateProvider.get();
      }
   }

   static {
      // Runs once at class initialization, so every instance sees the same flag.
      boolean assertionsOff;
      if(!TrackInstallHttpResponseHandlerInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
