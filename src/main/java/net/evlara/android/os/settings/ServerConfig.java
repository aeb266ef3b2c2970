/*
 * Builds the base of the stat report url from the server address with /stat/ appended.
 */
package net.evlara.android.os.settings;

public class ServerConfig {

	/** The stat report's path starts here; StatUrlBuilder appends the encoded report. */
	public static String getStatUrl() {
		return ServerUrls.getServer() + "/stat/";
	}
}
