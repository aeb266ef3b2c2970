/*
 * Derives event upload addresses from the stat url by swapping its /stat/ segment.
 */
package net.evlara.android.storage2;

import net.evlara.android.os.settings.ServerConfig;

class UrlConfig {

	/** One event is appended to this url as its query. */
	static String getUploadUrl() {
		// The replacement ends in "?", so nothing else may be added before the query.
		return ServerConfig.getStatUrl().replace("/stat/", "/event?");
	}

	static String getBatchUploadUrl() {
		return ServerConfig.getStatUrl().replace("/stat/", "/events");
	}
}
