/*
 * Supplies the four web-view error dialog strings: built-in English defaults, each replaceable by
 * a Base64-encoded value read from a config store. The constructor fills the default table,
 * setConfig builds the override table from store keys "1" to "4", and the static getString checks
 * overrides before defaults. Both tables are static, so every instance and every caller shares
 * them.
 */
package com.obrorio.android.localization;

import android.util.Base64;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class LocalizedStrings {
	private static HashMap defaultStrings;
	private static HashMap overrides;
	private ConfigSource config;
	private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

	public LocalizedStrings() {
		// The static default table is rebuilt each time an instance is constructed.
		defaultStrings = new HashMap();
		defaultStrings.put("webViewErrorDialogTitle", "There seems to be a problem with your internet connection.");
		defaultStrings.put("webViewErrorDialogQuestion", "Would you like to try to reload the page?");
		defaultStrings.put("webViewErrorDialogReload", "Reload");
		defaultStrings.put("webViewErrorDialogClose", "Close");
	}
	
	public static String getString(String code) {
	    // An override entry that is missing or null falls through to the default, so an empty
	    // config value keeps the built-in text.
	    if (overrides != null && overrides.get(code) != null) {
	    	return (String) overrides.get(code);
	    }
	    return (String) defaultStrings.get(code);
	}

	private String decodeBase64(String encodedString) {
	    // An empty input gives null, which makes getString use the default, while a decode failure
	    // below gives an empty string, which getString returns as the text.
	    if (encodedString.isEmpty()) {
	        return null;
	    }
	    byte[] decoded;
	    try {
	    	decoded = Base64.decode(encodedString, 0);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage());
			logger.logException(e);
			return "";
		}

		String ret;
		try {
			ret = new String(decoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
			logger.logException(e);
			return "";
		}
	    return ret;
	}

	public final void setConfig(ConfigSource config) {
		// This throws if the task queue's worker thread is running and the caller is another
		// thread.
		TaskQueue.getInstance().checkThread();
		this.config = config;

		if (config != null) {
			overrides = new HashMap();
			overrides.put("webViewErrorDialogTitle", decodeBase64(config.store.getString("1", "")));
			overrides.put("webViewErrorDialogQuestion", decodeBase64(config.store.getString("2", "")));
			overrides.put("webViewErrorDialogReload", decodeBase64(config.store.getString("3", "")));
			overrides.put("webViewErrorDialogClose", decodeBase64(config.store.getString("4", "")));
		}
	}
}
