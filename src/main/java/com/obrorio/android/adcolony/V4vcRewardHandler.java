/*
 * Turns the SDK's reward callback, received through a proxy of its reward listener interface, into
 * a V4vcListener.onReward call with the reward's name and amount.
 */
package com.obrorio.android.adcolony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class V4vcRewardHandler implements InvocationHandler {
    private V4vcListener listener;
    private SdkBridge bridge;

    V4vcRewardHandler(SdkBridge sdkBridge, V4vcListener v4vcListener) {
        this.bridge = sdkBridge;
        this.listener = v4vcListener;
    }

    // The first argument is the SDK's reward object; its fields are read reflectively.
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Because of the &&, success() is called only for the reward callback. An unsuccessful
        // reward is dropped without its name or amount being read.
        if (method.getName().equals("onAdColonyV4VCReward") && ((Boolean) this.bridge.isRewardedMethod.invoke(args[0], new Object[0])).booleanValue()) {
            this.listener.onReward((String) this.bridge.getRewardNameMethod.invoke(args[0], new Object[0]), ((Integer) this.bridge.getRewardAmountMethod.invoke(args[0], new Object[0])).intValue());
        }
        return null;
    }
}
