/*
 * Injects what an UnfilledAdHttpRequest.Factory holds: device ids, device location and info, the
 * app id, the wrapper framework, the user agent and a RequestLocalAd factory. The private
 * constructor stores seven Providers and checks each for null in parameter order only when
 * assertions are enabled; create is the only way to build the injector. injectMembers passes the
 * device ids Provider to HttpRequestMembersInjector first, then assigns every other field from one
 * get() call. The device ids Provider is used by that helper and also read directly, so it is
 * consulted twice per injection.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.UnfilledAdHttpRequest;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnfilledAdHttpRequestFactoryInjector implements MembersInjector<UnfilledAdHttpRequest.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<DeviceIds> deviceIdsProvider;
   private final Provider<DeviceLocation> deviceLocationProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   /**
    * This has the same Provider<String> type as userAgentProvider. Only their position in the
    * constructor tells them apart, so swapped arguments to create compile and inject each string
    * into the other field.
    */
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> userAgentProvider;
   private final Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider;

   /**
    * The checks are nested, so the leftmost null provider raises AssertionError and the remaining
    * ones are never examined. With assertions off, all seven are stored as given.
    */
   private UnfilledAdHttpRequestFactoryInjector(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceLocation> deviceLocationProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> userAgentProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
      if(!$assertionsOff && deviceIdsProvider == null) {
         throw new AssertionError();
      } else {
         this.deviceIdsProvider = deviceIdsProvider;
         if(!$assertionsOff && deviceLocationProvider == null) {
            throw new AssertionError();
         } else {
            this.deviceLocationProvider = deviceLocationProvider;
            if(!$assertionsOff && deviceInfoProvider == null) {
               throw new AssertionError();
            } else {
               this.deviceInfoProvider = deviceInfoProvider;
               if(!$assertionsOff && appIdProvider == null) {
                  throw new AssertionError();
               } else {
                  this.appIdProvider = appIdProvider;
                  if(!$assertionsOff && wrapperFrameworkProvider == null) {
                     throw new AssertionError();
                  } else {
                     this.wrapperFrameworkProvider = wrapperFrameworkProvider;
                     if(!$assertionsOff && userAgentProvider == null) {
                        throw new AssertionError();
                     } else {
                        this.userAgentProvider = userAgentProvider;
                        if(!$assertionsOff && requestLocalAdFactoryProvider == null) {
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

   public static MembersInjector<UnfilledAdHttpRequest.Factory> create(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceLocation> deviceLocationProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> userAgentProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
      return new UnfilledAdHttpRequestFactoryInjector(deviceIdsProvider, deviceLocationProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, userAgentProvider, requestLocalAdFactoryProvider);
   }

   @Override
   public final void injectMembers(UnfilledAdHttpRequest.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The helper receives the Provider rather than a value obtained here.
         HttpRequestMembersInjector.injectDeviceIds(instance, this.deviceIdsProvider);
         instance.deviceLocation = this.deviceLocationProvider.get();
         instance.deviceInfo = this.deviceInfoProvider.get();
         instance.appId = this.appIdProvider.get();
         instance.wrapperFramework = this.wrapperFrameworkProvider.get();
         instance.userAgent = this.userAgentProvider.get();
         // This is a second read of deviceIdsProvider, assigned directly after the helper call.
         instance.deviceIds = this.deviceIdsProvider.get();
         // If any get() in this sequence throws, the fields before it keep their new values and
         // the ones after it stay unset.
         instance.requestLocalAdFactory = this.requestLocalAdFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      if(!UnfilledAdHttpRequestFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
