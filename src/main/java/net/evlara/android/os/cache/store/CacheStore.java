/*
 * Static wrapper around one lazily created KeyValueStore, backed by the engine from
 * EngineProvider. Both accessors swallow every failure: putValue returns false and getValue
 * returns the default.
 */
package net.evlara.android.os.cache.store;

import android.content.Context;

import net.evlara.android.base.common.prefs.KeyValueStore;

/**
 * 缓存的简单工具类。
 */
public class CacheStore {
	private static KeyValueStore store;

	public static boolean putValue(Context context, String key, String value,
			long timeout) {
		try {
			ensureStore(context);
			return store.put(key, value, timeout);
		} catch (Throwable e) {
			// Ignore.
		}
		return false;
	}

	/**
	 * Holding the class lock means concurrent first calls build only one store.
	 */
	private static void ensureStore(Context context) {
		synchronized (CacheStore.class) {
			if (store == null) {
				store = new KeyValueStore("androidof", EngineProvider
						.getEngine(context));
			}
		}
	}

	public static String getValue(Context context, String key, String defValue) {
		try {
			ensureStore(context);
			return store.get(key, defValue);
		} catch (Throwable e) {
		}
		return defValue;
	}
}
