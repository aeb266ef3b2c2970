/*
 * Builds the address checked for the offline wall package by appending a fixed path to the server
 * base from ServerUrls.
 */
package net.evlara.android.os.settings;

public class SettingsProvider {

	/** Where the offline wall package's version is checked. */
	public static String getSettings() {
		return ServerUrls.getServer() + "/package";
	}
}
