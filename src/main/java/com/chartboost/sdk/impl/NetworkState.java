/*
 * Reads the active network from the system connectivity service on each call, so every answer
 * reflects the current connection rather than a snapshot.
 */
package com.chartboost.sdk.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
    private final ConnectivityManager connectivity;

    public NetworkState(Context context) {
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** 0 offline, 1 Wi-Fi, 2 mobile or other. */
    public int getReachability() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network and a known but disconnected network both count as offline.
        if (info == null || !info.isConnected()) return 0;
        // Any connected type other than Wi-Fi, Ethernet for example, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public boolean isNetworkAvailable() {
        return getReachability() != 0;
    }
}
