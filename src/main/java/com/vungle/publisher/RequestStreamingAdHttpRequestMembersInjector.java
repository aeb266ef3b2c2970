/*
 * Fills a RequestStreamingAdHttpRequest.Factory with its dependencies from seven providers held
 * since construction. create builds the injector. injectMembers delegates the ad event handler to
 * RequestFactoryInjections, then sets the gateway provider, device info, app and placement ids,
 * wrapper framework and the streaming ad message factory from direct get() calls. The field set
 * and order match the local-ad and session request injectors; only the last message factory
 * differs.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.RequestStreamingAdHttpRequest;
import com.vungle.publisher.protocol.message.RequestStreamingAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdHttpRequestMembersInjector implements MembersInjector<RequestStreamingAdHttpRequest.Factory> {
   /**
    * Set once at class load from desiredAssertionStatus(); true means the constructor's null
    * assertions are skipped.
    */
   private static final boolean assertionsOff;
   private final Provider<AdEventHandler> adEventHandlerProvider;
   private final Provider<HttpGatewayProvider> httpGatewayProviderProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> placementIdProvider;
   private final Provider<RequestStreamingAd.Factory> requestStreamingAdFactoryProvider;

   static {
      boolean disabled;
      if(!RequestStreamingAdHttpRequestMembersInjector.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   /**
    * Each provider is checked and then stored, one after another. With assertions enabled, the
    * first null stops construction with AssertionError. With assertions disabled, a null is stored
    * silently and fails later, on its get() in injectMembers, with a NullPointerException.
    */
   private RequestStreamingAdHttpRequestMembersInjector(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<RequestStreamingAd.Factory> requestStreamingAdFactoryProvider) {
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
                        if(!assertionsOff && requestStreamingAdFactoryProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.requestStreamingAdFactoryProvider = requestStreamingAdFactoryProvider;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The constructor is private, so every injector is built here, with the arguments forwarded in
    * the same order.
    */
   public static MembersInjector<RequestStreamingAdHttpRequest.Factory> create(Provider<AdEventHandler> adEventHandlerProvider, Provider<HttpGatewayProvider> httpGatewayProviderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> placementIdProvider, Provider<RequestStreamingAd.Factory> requestStreamingAdFactoryProvider) {
      return new RequestStreamingAdHttpRequestMembersInjector(adEventHandlerProvider, httpGatewayProviderProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, placementIdProvider, requestStreamingAdFactoryProvider);
   }

   @Override
   public final void injectMembers(RequestStreamingAdHttpRequest.Factory factory) {
      // Null is refused up front with a NullPointerException, before any dependency is requested.
      if(factory == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The helper receives the provider and runs before any direct assignment.
         RequestFactoryInjections.injectAdEventHandler(factory, this.adEventHandlerProvider);
         // Every get() here executes on each injectMembers call, so a fresh or shared instance
         // depends entirely on the provider's binding.
         factory.httpGatewayProvider = this.httpGatewayProviderProvider.get();
         factory.deviceInfo = this.deviceInfoProvider.get();
         // Both ids come from Provider<String> parameters that differ only by position in create,
         // so exchanging those two arguments would swap the values without a compile error.
         factory.appId = this.appIdProvider.get();
         factory.wrapperFramework = this.wrapperFrameworkProvider.get();
         factory.placementId = this.placementIdProvider.get();
         factory.requestStreamingAdFactory = this.requestStreamingAdFactoryProvider.get();
      }
   }
}
