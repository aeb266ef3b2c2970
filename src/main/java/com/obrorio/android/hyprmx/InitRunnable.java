/*
 * Runs on the main looper after startInit posts it. It invokes the reflected wrapper init method
 * with the activity, the adapter and the adapter's currentConfig, all read at run time; reflection
 * failures, including exceptions thrown inside init, are only logged.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

final class InitRunnable implements Runnable {
    private HyprMxAdapter adapter;
    private Activity activity;

    InitRunnable(HyprMxAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            adapter.logger.debug("init " + adapter.initMethod);
            adapter.initMethod.invoke(adapter.wrapper, activity, adapter, adapter.currentConfig);
        } catch (IllegalAccessException e) {
            adapter.logger.logError(e);
        } catch (InvocationTargetException e) {
            adapter.logger.logError(e);
        }
    }
}
