/*
 * Lazily builds the single PrefsStore that CacheStore uses, under the class lock.
 */
package net.evlara.android.os.cache.store;

import android.content.Context;

import net.evlara.android.base.common.prefs.PrefsStore;
import net.evlara.android.base.core.config.BaseConfig;

public class EngineProvider extends BaseConfig {

	private static PrefsStore engine;
	
	/**
	 * If construction throws, this returns null and the next call tries again.
	 */
	public static PrefsStore getEngine(Context context) {
		synchronized (EngineProvider.class) {
			try {
				if (engine == null) {
					engine = new PrefsStore(context.getApplicationContext(), "evlara_cache", 1);
				}
			} catch (Throwable e) {
				// Ignore.
			}
			return engine;
		}
	}
}
