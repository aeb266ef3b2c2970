/*
 * Populates a RequestLocalAdHttpResponseHandler from nine providers. injectMembers hands the
 * executor and logged-exception factory providers to TrackInstallHandlerInjections first, then
 * sets the handler's own fields. Most of those fields come from an immediate get(), while the ad
 * manager and SDK state are wrapped in DoubleCheck.lazy and resolved only when the handler first
 * reads them. The executor provider is consulted twice per injection: once through the helper and
 * once directly. The providers, fixed at construction, are the only state.
 */
package com.vungle.publisher;

import com.vungle.publisher.ad.AdManager;
import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.EventTrackingHttpLogEntryDeleteDelegate;
import com.vungle.publisher.protocol.ProtocolHttpGateway;
import com.vungle.publisher.protocol.RequestLocalAdHttpResponseHandler;
import com.vungle.publisher.protocol.message.RequestLocalAdResponse;
import com.vungle.publisher.reporting.AdServiceReportingHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestLocalAdHttpResponseHandlerMembersInjector implements MembersInjector<RequestLocalAdHttpResponseHandler> {
   /**
    * True when assertions are disabled for this class; the constructor's null checks then do
    * nothing.
    */
   private static final boolean assertionsOff;
   private final Provider<ScheduledPriorityExecutor> executorProvider;
   private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;
   private final Provider<AdServiceReportingHandler> reportingHandlerProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<EventTrackingHttpLogEntryDeleteDelegate> deleteDelegateProvider;
   private final Provider<AdManager> adManagerProvider;
   private final Provider<SdkState> sdkStateProvider;
   private final Provider<RequestLocalAdResponse.Factory> responseFactoryProvider;
   private final Provider<ProtocolHttpGateway> gatewayProvider;

   static {
      boolean disabled;
      if(!RequestLocalAdHttpResponseHandlerMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Checks and assigns the providers in declaration order. With assertions enabled, for example,
    * a null sdkStateProvider throws after the first six fields are already set, and the half-built
    * injector is discarded. With assertions off, nulls are kept, and for providers read with get()
    * in injectMembers they surface there as NullPointerException.
    */
   private RequestLocalAdHttpResponseHandlerMembersInjector(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<AdServiceReportingHandler> reportingHandlerProvider, Provider<EventBus> eventBusProvider, Provider<EventTrackingHttpLogEntryDeleteDelegate> deleteDelegateProvider, Provider<AdManager> adManagerProvider, Provider<SdkState> sdkStateProvider, Provider<RequestLocalAdResponse.Factory> responseFactoryProvider, Provider<ProtocolHttpGateway> gatewayProvider) {
      if(!assertionsOff && executorProvider == null) {
         throw new AssertionError();
      } else {
         this.executorProvider = executorProvider;
         if(!assertionsOff && loggedExceptionFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
            if(!assertionsOff && reportingHandlerProvider == null) {
               throw new AssertionError();
            } else {
               this.reportingHandlerProvider = reportingHandlerProvider;
               if(!assertionsOff && eventBusProvider == null) {
                  throw new AssertionError();
               } else {
                  this.eventBusProvider = eventBusProvider;
                  if(!assertionsOff && deleteDelegateProvider == null) {
                     throw new AssertionError();
                  } else {
                     this.deleteDelegateProvider = deleteDelegateProvider;
                     if(!assertionsOff && adManagerProvider == null) {
                        throw new AssertionError();
                     } else {
                        this.adManagerProvider = adManagerProvider;
                        if(!assertionsOff && sdkStateProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.sdkStateProvider = sdkStateProvider;
                           if(!assertionsOff && responseFactoryProvider == null) {
                              throw new AssertionError();
                           } else {
                              this.responseFactoryProvider = responseFactoryProvider;
                              if(!assertionsOff && gatewayProvider == null) {
                                 throw new AssertionError();
                              } else {
                                 this.gatewayProvider = gatewayProvider;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The only entry point, because the constructor is private; the nine providers must be given in
    * exactly this order.
    */
   public static MembersInjector<RequestLocalAdHttpResponseHandler> create(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<AdServiceReportingHandler> reportingHandlerProvider, Provider<EventBus> eventBusProvider, Provider<EventTrackingHttpLogEntryDeleteDelegate> deleteDelegateProvider, Provider<AdManager> adManagerProvider, Provider<SdkState> sdkStateProvider, Provider<RequestLocalAdResponse.Factory> responseFactoryProvider, Provider<ProtocolHttpGateway> gatewayProvider) {
      return new RequestLocalAdHttpResponseHandlerMembersInjector(executorProvider, loggedExceptionFactoryProvider, reportingHandlerProvider, eventBusProvider, deleteDelegateProvider, adManagerProvider, sdkStateProvider, responseFactoryProvider, gatewayProvider);
   }

   @Override
   public final void injectMembers(RequestLocalAdHttpResponseHandler handler) {
      // Rejects a null handler before any provider is read or wrapped.
      if(handler == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The base handler fields come first, through helpers that take the providers. The
         // streaming response handler injector uses the same two calls.
         TrackInstallHandlerInjections.injectScheduledPriorityExecutor(handler, this.executorProvider);
         TrackInstallHandlerInjections.injectLoggedExceptionFactory(handler, this.loggedExceptionFactoryProvider);
         // These three values are fetched eagerly, so the reporting handler, event bus and delete
         // delegate are all obtained during this call.
         handler.adServiceReportingHandler = this.reportingHandlerProvider.get();
         handler.eventBus = this.eventBusProvider.get();
         handler.eventTrackingHttpLogEntryDeleteDelegate = this.deleteDelegateProvider.get();
         // adManager and sdkState are set through DoubleCheck.lazy with the provider rather than
         // through get(), unlike the fields around them. Keep that split when editing these two
         // lines.
         handler.adManager = dagger.internal.DoubleCheck.lazy(this.adManagerProvider);
         // DoubleCheck.lazy returns a Lazy that calls the provider's get() at most once, on the
         // first Lazy.get(), and caches the result for later reads. So no SdkState or AdManager is
         // obtained while injecting.
         handler.sdkState = dagger.internal.DoubleCheck.lazy(this.sdkStateProvider);
         handler.requestLocalAdResponseFactory = this.responseFactoryProvider.get();
         // executorProvider was already passed to the helper above. This line takes a separate
         // get() result for this field, so both refer to one object only if the provider returns
         // the same instance each time.
         handler.scheduledPriorityExecutor = this.executorProvider.get();
         handler.protocolHttpGateway = this.gatewayProvider.get();
      }
   }
}
