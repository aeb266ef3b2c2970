/*
 * Each url is the server base followed by a fixed path, built again on every call.
 */
package net.evlara.android.os.settings;

/**
 * Addresses of the offer service. The system property evlara.server points them at another host.
 */
public class ServerUrls {

	static String getServer() {
		// The property is read on every call, so changing it takes effect for the next url built.
		return System.getProperty("evlara.server", "https://api.evlara.example");
	}

	public static String getConfigUrl() {
		return getServer() + "/config";
	}

	public static String getOfferWallUrl() {
		return getServer() + "/wall";
	}

	public static String getPointsUrl() {
		return getServer() + "/points";
	}
}
