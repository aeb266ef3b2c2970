/*
 * Holds a process-wide url token in a static field. It is null until set and is gone when the
 * process ends.
 */
package net.evlara.android.core.framework.service.config;

/** The token put in front of signed urls while the app runs. */
public class RuntimeConfig {

	private static String urlToken;

	public static String getUrlToken() {
		return urlToken;
	}

	public static void setUrlToken(String token) {
		urlToken = token;
	}
}
