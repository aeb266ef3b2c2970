/*
 * Sets the device ids and device info fields of a ReportExceptions. create wraps two Providers,
 * and each injectMembers call pulls one value from each and writes it into the given instance. The
 * constructor checks the providers for null only when assertions are enabled for this class.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ReportExceptions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportExceptionsInjector implements MembersInjector<ReportExceptions> {
   private static final boolean $assertionsOff;
   private final Provider<DeviceIds> deviceIdsProvider;
   private final Provider<DeviceInfo> deviceInfoProvider;

   private ReportExceptionsInjector(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceInfo> deviceInfoProvider) {
      if(!$assertionsOff && deviceIdsProvider == null) {
         throw new AssertionError();
      } else {
         this.deviceIdsProvider = deviceIdsProvider;
         if(!$assertionsOff && deviceInfoProvider == null) {
            throw new AssertionError();
         } else {
            this.deviceInfoProvider = deviceInfoProvider;
         }
      }
   }

   public static MembersInjector<ReportExceptions> create(Provider<DeviceIds> deviceIdsProvider, Provider<DeviceInfo> deviceInfoProvider) {
      return new ReportExceptionsInjector(deviceIdsProvider, deviceInfoProvider);
   }

   @Override
   public final void injectMembers(ReportExceptions instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Values are fetched in this order, so if deviceIdsProvider.get() throws, deviceInfo is
         // left untouched. A provider that was stored as null while assertions were off fails here
         // with NullPointerException.
         instance.deviceIds = this.deviceIdsProvider.get();
         instance.deviceInfo = this.deviceInfoProvider.get();
      }
   }

   static {
      boolean assertionsOff;
      // desiredAssertionStatus is false unless assertions were enabled for this class, for example
      // with -ea.
      if(!ReportExceptionsInjector.class.desiredAssertionStatus()) {
         assertionsOff = true;
      } else {
         assertionsOff = false;
      }

      $assertionsOff = assertionsOff;
   }
}
