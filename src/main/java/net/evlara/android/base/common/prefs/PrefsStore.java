/*
 * Wraps one named SharedPreferences file for KeyValueStore's use.
 */
package net.evlara.android.base.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** A preferences file of the app. */
public class PrefsStore {

	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name, int mode) {
		// Mode 1 is swapped for MODE_PRIVATE; any other mode passes through unchanged.
		prefs = context.getSharedPreferences(name, mode == 1 ? Context.MODE_PRIVATE : mode);
	}

	SharedPreferences prefs() {
		return prefs;
	}
}
