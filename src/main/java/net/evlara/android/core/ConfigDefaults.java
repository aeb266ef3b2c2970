/*
 * Fallback settings: follow-up reports off and no extra headers.
 */
package net.evlara.android.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Defaults for requests that are given no RequestInfo of their own.
 */
public class ConfigDefaults {

	/** Follow-up reports are off unless a caller's RequestInfo turns them on. */
	public static boolean getConfig() {
		return false;
	}

	public static Map getHeaders() {
		// Returns a new map on each call, so a caller may fill it freely.
		return new HashMap();
	}
}
