/*
 * Gives subclasses a fixed key prefix.
 */
package net.evlara.android.core.framework.net.url;

public class BaseUrlBuilder {

	/** Put before the app secret in the key that encodes a report. */
	protected static String getKeyPrefix() {
		return "evlara";
	}
}
