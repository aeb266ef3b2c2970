/*
 * Receives calls made on a dynamic proxy of the SDK's ad listener interface and forwards the
 * ad-started and attempt-finished callbacks to an AdListener. Calls to any other method do nothing
 * and return null.
 */
package com.obrorio.android.adcolony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class AdListenerHandler implements InvocationHandler {
    private AdListener listener;
    private AdPresenter presenter;

    AdListenerHandler(AdPresenter adPresenter, AdListener adListener) {
        this.presenter = adPresenter;
        this.listener = adListener;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onAdColonyAdStarted")) {
            this.listener.onAdStarted();
        } else if (method.getName().equals("onAdColonyAdAttemptFinished")) {
            this.listener.onAttemptFinished();
        }
        return null;
    }
}
