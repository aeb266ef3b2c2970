/*
 * Answers identity queries with a fixed advertising id and reports that ad tracking is never
 * limited; the context argument is ignored. requestGaid does no lookup: it only posts the callback
 * to the main looper, so the callback always runs later on the main thread, never inside the
 * caller's own call.
 */
package com.obrorio.android.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the advertising id lookup (Google Play services is not served): it answers a
 * fixed all-zero id with ad tracking not limited, and runs the callback on the main thread.
 */
public final class GaidProvider implements DeviceInfo.IdentityProvider {
    static final String STAND_IN_ID = "00000000-0000-0000-0000-000000000000";

    public GaidProvider(Context context) {
    }

    public final void requestGaid(Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(onReady);
    }

    @Override
    public final String getAdvertisingId() {
        return STAND_IN_ID;
    }

    @Override
    public final boolean isLimitAdTracking() {
        return false;
    }
}
