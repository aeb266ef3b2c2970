/*
 * Supplies the fixed header name used for a device id.
 */
package net.evlara.android.core;

public class HeaderKeys {

	public static String getDeviceIdKey() {
		return "X-Device-Id";
	}
}
