/*
 * Fills a SessionEndHttpRequest.Factory with the same request-factory dependencies the other
 * request injectors set, plus a SessionEnd message factory. create wraps seven providers in a new
 * injector. injectMembers passes the ad event handler provider to RequestFactoryInjections, then
 * assigns each remaining field from its provider's get(), always in the same order. Nothing beyond
 * the providers is kept, so repeated injections are independent of one another.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.SessionEndHttpRequest;
import com.vungle.publisher.protocol.message.SessionEnd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionEndHttpRequestMembersInjector implements MembersInjector<SessionEndHttpRequest.Factory> {
   /**
    * Computed once from desiredAssertionStatus(); when true, the constructor accepts null
    * providers without complaint.
    */
   private static final boolean assertionsOff;
   private final Provider<AdEventHandler> adEventHandlerProvider;
   private final Provider<HttpGatewayProvider> httpGatewayProviderProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> placementIdProvider;
   private final Provider<SessionEnd.Factory> sessionEndFactoryProvider;

   static {
      boolean disabled;
      if(!SessionEndHttpRequestMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Walks the providers in parameter order, asserting each one and then assigning it. With
    * assertions on, a null sessionEndFactoryProvider, for instance, throws only after the first
    * six fields are set. With assertions off, that null reaches injectMembers and throws
    * NullPointerException at its get().
    */
   private SessionEndHttpRequestMembersInjector(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<SessionEnd.Factory> sessionEndFactoryProvider) {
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
                        if(!assertionsOff && sessionEndFactoryProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.sessionEndFactoryProvider = sessionEndFactoryProvider;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Public entry point wrapping the private constructor; the order of the seven providers must
    * match the parameter list.
    */
   public static MembersInjector<SessionEndHttpRequest.Factory> create(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<SessionEnd.Factory> sessionEndFactoryProvider) {
      return new SessionEndHttpRequestMembersInjector(adEventHandlerProvider, httpGatewayProviderProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, placementIdProvider, sessionEndFactoryProvider);
   }

   @Override
   public final void injectMembers(SessionEndHttpRequest.Factory factory) {
      // A null factory is rejected before any provider is asked for a value.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The inherited handler state is set first, via a helper that is passed the provider, not
         // an instance.
         RequestFactoryInjections.injectAdEventHandler(factory, this.adEventHandlerProvider);
         factory.httpGatewayProvider = this.httpGatewayProviderProvider.get();
         factory.deviceInfo = this.deviceInfoProvider.get();
         // appId and placementId share the type Provider<String>, so only the argument order in
         // create keeps them apart.
         factory.appId = this.appIdProvider.get();
         factory.wrapperFramework = this.wrapperFrameworkProvider.get();
         factory.placementId = this.placementIdProvider.get();
         // Like the other fields, resolved eagerly on every injection; sharing depends on the
         // provider's binding.
         factory.sessionEndFactory = this.sessionEndFactoryProvider.get();
      }
   }
}
