/*
 * Keeps one process-wide map from key to url; CacheInfo reads the map directly and must hold the
 * instance lock while it does.
 */
package net.evlara.android.os.tracking.cache;

import java.util.HashMap;
import java.util.Map;

/** Urls the service was told to keep, by key. */
public class UrlCacheManager {

	private static final UrlCacheManager INSTANCE = new UrlCacheManager();

	final Map<String, String> urls = new HashMap<String, String>();

	public static UrlCacheManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addUrl(String url, String key) {
		// A null url or key is dropped, and a repeated key replaces the earlier url.
		if (url != null && key != null) {
			urls.put(key, url);
		}
	}
}
