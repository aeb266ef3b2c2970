/*
 * Single shared cache manager; start queues a CacheServiceStarter on the SDK's background thread
 * with the application context, so no activity is held.
 */
package com.fyber.cache;

import android.content.Context;

import com.fyber.FyberRequest;
import com.fyber.cache.storage.CacheStorage;
import com.fyber.cache.storage.VideoCacheStore;

/**
 * Keeps the video cache: its storage, and the service that fills it.
 */
public class CacheManager {
	public static final CacheManager INSTANCE = new CacheManager();

	/**
	 * Starts as DEFAULT, whose isEnabled is always false because it has no context.
	 */
	CacheStorage storage = CacheStorage.DEFAULT;
	VideoCacheStore videoCacheStore;

	public void start(Context context) {
		FyberRequest.getInstance().execute(new CacheServiceStarter(this, context.getApplicationContext()));
	}
}
