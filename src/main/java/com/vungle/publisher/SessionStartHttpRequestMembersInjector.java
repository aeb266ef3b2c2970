/*
 * Fills a SessionStartHttpRequest.Factory from seven providers, mirroring the session-end request
 * injector except for the final SessionStart message factory. create builds the injector.
 * injectMembers gives the ad event handler provider to RequestFactoryInjections, then assigns the
 * gateway provider, device info, ids, wrapper framework and message factory from direct get()
 * calls, in that order. The stored providers are the only state, so the injector can be reused for
 * any number of factories.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.SessionStartHttpRequest;
import com.vungle.publisher.protocol.message.SessionStart;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionStartHttpRequestMembersInjector implements MembersInjector<SessionStartHttpRequest.Factory> {
   /**
    * Taken from desiredAssertionStatus() at class load; true means the constructor performs no
    * null checks.
    */
   private static final boolean assertionsOff;
   private final Provider<AdEventHandler> adEventHandlerProvider;
   private final Provider<HttpGatewayProvider> httpGatewayProviderProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> placementIdProvider;
   private final Provider<SessionStart.Factory> sessionStartFactoryProvider;

   static {
      boolean disabled;
      if(!SessionStartHttpRequestMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Assigns providers one at a time, each behind a null assertion. When assertions are enabled,
    * the first null throws AssertionError. When they are disabled, a null is stored and fails
    * later with NullPointerException, once injectMembers calls get() on it.
    */
   private SessionStartHttpRequestMembersInjector(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<SessionStart.Factory> sessionStartFactoryProvider) {
      if(!assertionsOff && adEventHandlerProvider == null) {
         throw new AssertionError();
      } else {
         this.adEventHandlerProvider = adEventHandlerProvider;
         if(!assertionsOff && httpGatewayProviderProvider == null) {
            throw new AssertionError();
         } else {
            this.httpGatewayProviderProvider = httpGatewayProviderProvider;
            if(!assertionsOff && deviceInfoProvider == null) {
               throw new AssertionError();
            } else {
               this.deviceInfoProvider = deviceInfoProvider;
               if(!assertionsOff && appIdProvider == null) {
                  throw new AssertionError();
               } else {
                  this.appIdProvider = appIdProvider;
                  if(!assertionsOff && wrapperFrameworkProvider == null) {
                     throw new AssertionError();
                  } else {
                     this.wrapperFrameworkProvider = wrapperFrameworkProvider;
                     if(!assertionsOff && placementIdProvider == null) {
                        throw new AssertionError();
                     } else {
                        this.placementIdProvider = placementIdProvider;
                        if(!assertionsOff && sessionStartFactoryProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.sessionStartFactoryProvider = sessionStartFactoryProvider;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The only public way to build the injector; arguments keep their order when passed to the
    * private constructor.
    */
   public static MembersInjector<SessionStartHttpRequest.Factory> create(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<SessionStart.Factory> sessionStartFactoryProvider) {
      return new SessionStartHttpRequestMembersInjector(adEventHandlerProvider, httpGatewayProviderProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, placementIdProvider, sessionStartFactoryProvider);
   }

   @Override
   public final void injectMembers(SessionStartHttpRequest.Factory factory) {
      // A null factory throws before any dependency is requested.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Shared request-factory state comes first, set by a helper that takes the provider.
         RequestFactoryInjections.injectAdEventHandler(factory, this.adEventHandlerProvider);
         factory.httpGatewayProvider = this.httpGatewayProviderProvider.get();
         factory.deviceInfo = this.deviceInfoProvider.get();
         // Both ids are Provider<String>, distinguished only by position in create, so swapped
         // arguments there would compile and silently swap the values.
         factory.appId = this.appIdProvider.get();
         factory.wrapperFramework = this.wrapperFrameworkProvider.get();
         factory.placementId = this.placementIdProvider.get();
         // Obtained on every injection; whether instances are shared across factories is decided
         // by the provider.
         factory.sessionStartFactory = this.sessionStartFactoryProvider.get();
      }
   }
}
