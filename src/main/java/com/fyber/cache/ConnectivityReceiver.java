/*
 * Turns network broadcasts into messages on the download service's handler. A connection becomes a
 * delayed message 1310 carrying the resolved connection type, and a loss becomes message 1300
 * placed at the front of the queue. The first broadcast with network info after creation is
 * skipped.
 */
package com.fyber.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.fyber.cache.storage.network.ConnectionType;
import com.fyber.utils.Logger;

/**
 * Receiver that reports connectivity changes to the
 * {@linkplain CacheVideoDownloadService} handler.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    
    /**
     * Cleared by the first broadcast that carries network info; broadcasts without extras or
     * without info leave it set.
     */
    private boolean initialBroadcast = true;
    final CacheVideoDownloadService service;
    
    ConnectivityReceiver(final CacheVideoDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(final Context c, final Intent intent) {
        // Get the NetworkInfo object from the extras bundle
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        NetworkInfo info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }

        if (this.initialBroadcast) {
            // The first broadcast received is ignored.
            this.initialBroadcast = false;
        } else if (info.getState() == NetworkInfo.State.CONNECTED) {
            // Connected.
            ConnectionType type = CacheVideoDownloadService.resolveConnectionType(service);
            if (type != null) {
                // Dropping any pending 1310 before posting a new one means a burst of connect
                // broadcasts within one second yields a single message, carrying the latest type.
                this.service.handler.removeMessages(1310);
                Logger.info("CacheVideoDownloadService", "Network connection changed to " + type.name());
                Message msg = this.service.handler.obtainMessage(1310, type);
                this.service.handler.sendMessageDelayed(msg, 1000L);
            }
        } else {
            Logger.info("CacheVideoDownloadService", "Connectivity lost");
            // Connection not available: queue a state check unless one is already pending.
            if (!this.service.handler.hasMessages(1300)) {
                Message msg = this.service.handler.obtainMessage(1300);
                this.service.handler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }
}
