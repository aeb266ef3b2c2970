/*
 * Supplies the SDK version string and the label built from it, "Offers SDK 5.8.0".
 */
package net.evlara.android.sdk.common;

public class SdkInfo {

	public static String getSdkVersion() {
		return "5.8.0";
	}

	/** The line that names the SDK in its messages. */
	public static String getMessage() {
		return "Offers SDK " + getSdkVersion();
	}
}
