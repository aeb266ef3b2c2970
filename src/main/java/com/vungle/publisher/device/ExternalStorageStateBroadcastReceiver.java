/*
 * Extends the Android BroadcastReceiver with public context and event bus fields that no code here
 * reads.
 */
package com.vungle.publisher.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vungle.publisher.event.EventBus;

/**
 * Stand-in for the Vungle SDK's ExternalStorageStateBroadcastReceiver: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use; it hears of storage changes but has no ad
 * files to look after.
 */
public class ExternalStorageStateBroadcastReceiver extends BroadcastReceiver {
    public Context context;
    public EventBus eventBus;

    /**
     * Android calls this on the main thread for each matching broadcast; the body returns at once
     * and discards the context and intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
