/*
 * Sets the deviceIds field of a RequestAd.DeviceInfo.DisplayDimension.Factory. The private
 * constructor stores a single Provider and create exposes it. injectMembers writes one get()
 * result into each instance it receives.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAdDisplayDimensionFactoryInjector implements MembersInjector<RequestAd.DeviceInfo.DisplayDimension.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<DeviceIds> deviceIdsProvider;

   /**
    * The null check runs only with assertions enabled; otherwise a null provider fails later
    * inside injectMembers.
    */
   private RequestAdDisplayDimensionFactoryInjector(Provider<DeviceIds> deviceIdsProvider) {
      if(!$assertionsOff && deviceIdsProvider == null) {
         throw new AssertionError();
      } else {
         this.deviceIdsProvider = deviceIdsProvider;
      }
   }

   public static MembersInjector<RequestAd.DeviceInfo.DisplayDimension.Factory> create(Provider<DeviceIds> deviceIdsProvider) {
      return new RequestAdDisplayDimensionFactoryInjector(deviceIdsProvider);
   }

   @Override
   public final void injectMembers(RequestAd.DeviceInfo.DisplayDimension.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.deviceIds = this.deviceIdsProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // The flag is fixed at class initialization, so every instance of this injector sees the
      // same value.
      if(!RequestAdDisplayDimensionFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
