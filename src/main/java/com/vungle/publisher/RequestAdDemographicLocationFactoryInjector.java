/*
 * Sets the deviceLocation field of a RequestAd.Demographic.Location.Factory from one Provider.
 * create builds the injector. injectMembers fails on a null target with NullPointerException and
 * otherwise assigns the value returned by get().
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAdDemographicLocationFactoryInjector implements MembersInjector<RequestAd.Demographic.Location.Factory> {
   private static final boolean $assertionsOff;
   private final Provider<DeviceLocation> deviceLocationProvider;

   /**
    * With assertions disabled, a null provider is stored silently and only fails when
    * injectMembers calls get().
    */
   private RequestAdDemographicLocationFactoryInjector(Provider<DeviceLocation> deviceLocationProvider) {
      if(!$assertionsOff && deviceLocationProvider == null) {
         throw new AssertionError();
      } else {
         this.deviceLocationProvider = deviceLocationProvider;
      }
   }

   public static MembersInjector<RequestAd.Demographic.Location.Factory> create(Provider<DeviceLocation> deviceLocationProvider) {
      return new RequestAdDemographicLocationFactoryInjector(deviceLocationProvider);
   }

   @Override
   public final void injectMembers(RequestAd.Demographic.Location.Factory instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.deviceLocation = this.deviceLocationProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // A true result here means assertions are off for this class, which is the JVM default.
      if(!RequestAdDemographicLocationFactoryInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
