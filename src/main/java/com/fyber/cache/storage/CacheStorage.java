/*
 * Decides whether files may be cached by checking the cache folder of the given context.
 */
package com.fyber.cache.storage;

import android.content.Context;

/**
 * Where cached files go; DEFAULT, before the SDK has a context, has none.
 */
public class CacheStorage {
	public static final CacheStorage DEFAULT = new CacheStorage(null);

	private final Context context;

	public CacheStorage(Context context) {
		this.context = context;
	}

	/** Caching is on when the app's cache folder can be written. */
	public boolean isEnabled() {
		// The folder is looked up twice; a null context, a missing folder and a read-only folder
		// all give false.
		return context != null && context.getCacheDir() != null && context.getCacheDir().canWrite();
	}
}
