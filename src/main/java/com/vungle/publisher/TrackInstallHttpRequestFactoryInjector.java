/*
 * Injects what a TrackInstallHttpRequest.Factory holds: device ids, location and info, the app id,
 * the wrapper framework, the user agent and a RequestLocalAd factory. The constructor stores seven
 * Providers and checks each for null in parameter order when assertions are enabled; create is the
 * only way to build the injector. injectMembers first passes the device ids Provider to
 * HttpRequestMembersInjector, then assigns the other fields from one get() per Provider. The
 * device ids Provider is both passed to that helper and read directly, so it is consulted twice
 * per injection.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.TrackInstallHttpRequest;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackInstallHttpRequestFactoryInjector implements MembersInjector<TrackInstallHttpRequest.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<DeviceIds> deviceIdsProvider;
   private final Provider<DeviceLocation> deviceLocationProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;
   /**
    * This has the same Provider<String> type as userAgentProvider. The two are told apart only by
    * constructor position, so swapping those arguments to create would still compile and put each
    * string in the other field.
    */
   private final Provider<String> appIdProvider;
   private final Provider<WrapperFramework> wrapperFrameworkProvider;
   private final Provider<String> userAgentProvider;
   private final Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider;

   /**
    * Because the checks are nested, the first null provider counted from the left raises
    * AssertionError, and the rest are not examined. With assertions off, all seven are stored
    * unchecked.
    */
   private TrackInstallHttpRequestFactoryInjector(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceLocation> deviceLocationProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> userAgentProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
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

   public static MembersInjector<TrackInstallHttpRequest.Factory> create(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceLocation> deviceLocationProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<String> appIdProvider, Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> userAgentProvider, Provider<RequestLocalAd.Factory> requestLocalAdFactoryProvider) {
      return new TrackInstallHttpRequestFactoryInjector(deviceIdsProvider, deviceLocationProvider, deviceInfoProvider, appIdProvider, wrapperFrameworkProvider, userAgentProvider, requestLocalAdFactoryProvider);
   }

   @Override
   public final void injectMembers(TrackInstallHttpRequest.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // The helper is handed the Provider itself rather than a value obtained here.
         HttpRequestMembersInjector.injectDeviceIds(instance, this.deviceIdsProvider);
         instance.deviceLocation = this.deviceLocationProvider.get();
         instance.deviceInfo = this.deviceInfoProvider.get();
         instance.appId = this.appIdProvider.get();
         instance.wrapperFramework = this.wrapperFrameworkProvider.get();
         instance.userAgent = this.userAgentProvider.get();
         // This is a second read of deviceIdsProvider, assigned directly after the helper call
         // above.
         instance.deviceIds = this.deviceIdsProvider.get();
         // If any get() in this sequence throws, the fields assigned before it keep their values
         // and those after it stay unset.
         instance.requestLocalAdFactory = this.requestLocalAdFactoryProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      if(!TrackInstallHttpRequestFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
