/*
 * Stores each string in a PrefsStore under prefix plus key, with a sibling ".expires" entry that
 * holds its deadline.
 */
package net.evlara.android.base.common.prefs;

/**
 * Values in a PrefsStore under a name prefix, each with an optional lifetime.
 */
public class KeyValueStore {

	private final String prefix;
	private final PrefsStore store;

	public KeyValueStore(String prefix, PrefsStore store) {
		this.prefix = prefix;
		this.store = store;
	}

	/** ttlMillis of 0 or less keeps the value until it is replaced. */
	public boolean put(String key, String value, long ttlMillis) {
		// A ttl of 60000 at time T stores T+60000; 0 marks no deadline.
		long expires = ttlMillis > 0 ? System.currentTimeMillis() + ttlMillis : 0;
		return store.prefs().edit().putString(prefix + key, value).putLong(prefix + key + ".expires", expires).commit();
	}

	public String get(String key, String defValue) {
		long expires = store.prefs().getLong(prefix + key + ".expires", 0);
		// An expired value is reported as missing but stays in the preferences.
		if (expires > 0 && expires < System.currentTimeMillis()) {
			return defValue;
		}
		return store.prefs().getString(prefix + key, defValue);
	}
}
