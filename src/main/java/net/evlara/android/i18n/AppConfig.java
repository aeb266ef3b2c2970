/*
 * Fixed names for the tip background: the nine-patch file name and the evlara folder that holds
 * it.
 */
package net.evlara.android.i18n;

/**
 * Where the floating tip's background image is kept.
 */
public class AppConfig {

	public static String getBackgroundPath() {
		return "tip_bg.9.png";
	}

	public static String getBackgroundFolder() {
		return "evlara";
	}
}
