/*
 * A background Service that listens for connectivity broadcasts while it is alive. onCreate builds
 * a main-thread handler and registers a ConnectivityReceiver that is given the service, and
 * onDestroy unregisters it. resolveConnectionType classifies the current network, and the handler
 * logs every message it receives.
 */
package com.fyber.cache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fyber.cache.storage.network.ConnectionType;
import com.fyber.utils.Logger;

/**
 * Stand-in for the SDK's video download service: the ad server that names the videos to cache is
 * not rebuilt, so it only follows the connection (1300: connection lost, 1310: connection type
 * changed) and has nothing to download.
 */
public class CacheVideoDownloadService extends Service {
	Handler handler;
	private ConnectivityReceiver receiver;

	/**
	 * Static and package-visible so other classes here can call it with the service. It returns
	 * null without a connected network, WIFI for Wi-Fi and CELLULAR for any other connected type,
	 * Ethernet included.
	 */
	static ConnectionType resolveConnectionType(CacheVideoDownloadService service) {
		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return null;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.WIFI : ConnectionType.CELLULAR;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// For 1310 the message's obj is printed as text after connection:, and every other
				// code logs no connection.
				Logger.info("CacheVideoDownloadService", msg.what == 1310 ? "connection: " + msg.obj : "no connection");
			}
		};
		receiver = new ConnectivityReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate; the platform reports a receiver as leaked if
		// it is still registered when the service ends.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
