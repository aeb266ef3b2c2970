/*
 * Reports the keys held by UrlCacheManager as a JSON array, reading the shared map under the
 * manager's own lock.
 */
package net.evlara.android.os.tracking.cache;

import android.content.Context;

import org.json.JSONArray;

/** What UrlCacheManager holds, as the service reports it back. */
public class CacheInfo {

	private static CacheInfo instance;

	/**
	 * Lazily creates one shared instance under the class lock; the context is never used.
	 */
	public static synchronized CacheInfo getInstance(Context context) {
		if (instance == null) {
			instance = new CacheInfo();
		}
		return instance;
	}

	/** The keys of the kept urls. */
	public JSONArray getInfo() {
		UrlCacheManager m = UrlCacheManager.getInstance();
		// addUrl is synchronized on this same instance, so holding its lock stops a put while the
		// keys are copied; key order follows the HashMap and is unspecified.
		synchronized (m) {
			return new JSONArray(m.urls.keySet());
		}
	}
}
