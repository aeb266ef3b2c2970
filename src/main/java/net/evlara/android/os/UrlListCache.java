/*
 * A process-wide singleton map from key to url list, guarded by its synchronized methods.
 */
package net.evlara.android.os;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Lists of urls the service was told to keep, by key. */
public class UrlListCache {

	private static final UrlListCache INSTANCE = new UrlListCache();

	private final Map<String, List<String>> lists = new HashMap<String, List<String>>();

	public static UrlListCache getInstance() {
		return INSTANCE;
	}

	/** urls is comma-separated. */
	public synchronized void addUrls(String urls, String key) {
		if (urls != null && key != null) {
			// Arrays.asList gives a fixed-size list, and a second call with the same key replaces
			// the list. Example: "u1,u2" stores [u1, u2]; split drops trailing empty strings, so
			// "u1," stores [u1].
			lists.put(key, Arrays.asList(urls.split(",")));
		}
	}
}
