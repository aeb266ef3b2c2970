/*
 * Handles calls on a proxy of the SDK availability listener interface. The availability-change
 * callback, whose arguments are a Boolean flag and then a String zone id, goes to an
 * AvailabilityPoster; every other method returns null.
 */
package com.obrorio.android.adcolony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class AvailabilityHandler implements InvocationHandler {
    private AvailabilityPoster listener;

    AvailabilityHandler(SdkBridge sdkBridge, AvailabilityPoster availabilityPoster) {
        this.listener = availabilityPoster;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onAdColonyAdAvailabilityChange")) {
            this.listener.notifyAvailabilityChanged(((Boolean) args[0]).booleanValue(), (String) args[1]);
        }
        return null;
    }
}
