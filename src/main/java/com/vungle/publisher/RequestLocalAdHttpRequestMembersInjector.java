/*
 * Fills the dependency fields of a RequestLocalAdHttpRequest.Factory from seven providers captured
 * at construction. The static create method builds the injector. Each injectMembers call first
 * hands the ad event handler provider to RequestFactoryInjections, then assigns the factory's own
 * fields from fresh get() calls in a fixed order. The providers are the injector's only state, so
 * one instance can fill any number of factories.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.RequestLocalAdHttpRequest;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestLocalAdHttpRequestMembersInjector implements MembersInjector<RequestLocalAdHttpRequest.Factory> {
   /**
    * True when assertions are disabled for this class; in that case the constructor skips all of
    * its null checks.
    */
   private static final boolean assertionsOff;
   private final Provider<AdEventHandler> adEventHandlerProvider;
   private final Provider<HttpGatewayProvider> httpGatewayProviderProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> placementIdProvider;
   private final Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider;

   static {
      boolean disabled;
      if(!RequestLocalAdHttpRequestMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Checks and stores the providers in parameter order. With assertions on, the first null
    * provider throws AssertionError and the injector is never returned. With assertions off, a
    * null provider is stored as is, and the problem shows up only when injectMembers calls get()
    * on it, as a NullPointerException.
    */
   private RequestLocalAdHttpRequestMembersInjector(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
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
                        if(!assertionsOff && requestLocalAdFactoryProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.requestLocalAdFactoryProvider = requestLocalAdFactoryProvider;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The constructor is private, so this is the only way to obtain the injector; arguments pass
    * through unchanged and in the same order.
    */
   public static MembersInjector<RequestLocalAdHttpRequest.Factory> create(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
      return new RequestLocalAdHttpRequestMembersInjector(adEventHandlerProvider, httpGatewayProviderProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, placementIdProvider, requestLocalAdFactoryProvider);
   }

   @Override
   public final void injectMembers(RequestLocalAdHttpRequest.Factory factory) {
      // A null target is rejected before any provider is touched, so no get() runs on that path.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The shared request-factory state is set first, through a helper that receives the
         // provider itself rather than a value obtained from it.
         RequestFactoryInjections.injectAdEventHandler(factory, this.adEventHandlerProvider);
         // Each get() below runs on every injection. Whether two factories end up sharing an
         // instance depends on how the provider is bound, not on this class.
         factory.httpGatewayProvider = this.httpGatewayProviderProvider.get();
         factory.deviceInfo = this.deviceInfoProvider.get();
         // appId and placementId are both Provider<String>, so only the argument position in
         // create tells them apart; swapping the two arguments would compile and silently swap the
         // values.
         factory.appId = this.appIdProvider.get();
         factory.wrapperFramework = this.wrapperFrameworkProvider.get();
         factory.placementId = this.placementIdProvider.get();
         factory.requestLocalAdFactory = this.requestLocalAdFactoryProvider.get();
      }
   }
}
