/*
 * Injects a RequestStreamingAdHttpResponseHandler with four dependencies. injectMembers passes the
 * executor and logged-exception factory providers to TrackInstallHandlerInjections, then assigns
 * the event bus and the streaming response factory from direct get() calls. Unlike the local-ad
 * handler injector, every field set here is set eagerly, and the executor provider is only handed
 * to the helper.
 */
package com.vungle.publisher;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.RequestStreamingAdHttpResponseHandler;
import com.vungle.publisher.protocol.message.RequestStreamingAdResponse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdHttpResponseHandlerMembersInjector implements MembersInjector<RequestStreamingAdHttpResponseHandler> {
   /**
    * True if assertions are off for this class, in which case none of the constructor's null
    * checks run.
    */
   private static final boolean assertionsOff;
   private final Provider<ScheduledPriorityExecutor> executorProvider;
   private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<RequestStreamingAdResponse.Factory> responseFactoryProvider;

   static {
      boolean disabled;
      if(!RequestStreamingAdHttpResponseHandlerMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Stores the four providers in order after asserting each is non-null; without assertions,
    * nulls are accepted and for the two read with get() they fail later, in injectMembers.
    */
   private RequestStreamingAdHttpResponseHandlerMembersInjector(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<EventBus> eventBusProvider, Provider<RequestStreamingAdResponse.Factory> responseFactoryProvider) {
      if(!assertionsOff && executorProvider == null) {
         throw new AssertionError();
      } else {
         this.executorProvider = executorProvider;
         if(!assertionsOff && loggedExceptionFactoryProvider == null) {
            throw new AssertionError();
         } else {
            this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
            if(!assertionsOff && eventBusProvider == null) {
               throw new AssertionError();
            } else {
               this.eventBusProvider = eventBusProvider;
               if(!assertionsOff && responseFactoryProvider == null) {
                  throw new AssertionError();
               } else {
                  this.responseFactoryProvider = responseFactoryProvider;
               }
            }
         }
      }
   }

   /**
    * Sole public constructor path; parameters are forwarded unchanged.
    */
   public static MembersInjector<RequestStreamingAdHttpResponseHandler> create(Provider<ScheduledPriorityExecutor> executorProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<EventBus> eventBusProvider, Provider<RequestStreamingAdResponse.Factory> responseFactoryProvider) {
      return new RequestStreamingAdHttpResponseHandlerMembersInjector(executorProvider, loggedExceptionFactoryProvider, eventBusProvider, responseFactoryProvider);
   }

   @Override
   public final void injectMembers(RequestStreamingAdHttpResponseHandler handler) {
      // A null handler fails fast, before either helper runs.
      if(handler == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The helpers set the base handler fields and take providers rather than instances; they
         // run before the handler's own fields.
         TrackInstallHandlerInjections.injectScheduledPriorityExecutor(handler, this.executorProvider);
         TrackInstallHandlerInjections.injectLoggedExceptionFactory(handler, this.loggedExceptionFactoryProvider);
         handler.eventBus = this.eventBusProvider.get();
         // Fetched eagerly, so the response factory exists as soon as injection returns.
         handler.requestStreamingAdResponseFactory = this.responseFactoryProvider.get();
      }
   }
}
