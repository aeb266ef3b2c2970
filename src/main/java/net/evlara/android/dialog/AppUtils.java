/*
 * Keeps its data in the evlara_apps preferences. An offer app's AdItem is stored as its params
 * string under item.<package>, and its task key under key.<package>. getItem rebuilds an AdItem
 * from the stored string, and remove drops both entries in one commit.
 */
package net.evlara.android.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.core.ad.model.record.AdItem;

/**
 * Per installed offer app: its AdItem and its follow-up task key, until the offer is done.
 */
public class AppUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("evlara_apps", Context.MODE_PRIVATE);
	}

	public static void recordItem(Context context, String packageName, AdItem item) {
		// commit writes synchronously, so the value is on disk before the call returns; a null
		// item throws here.
		prefs(context).edit().putString("item." + packageName, item.getParams()).commit();
	}

	public static void recordKey(Context context, String packageName, String taskKey) {
		prefs(context).edit().putString("key." + packageName, taskKey).commit();
	}

	static AdItem getItem(Context context, String packageName) {
		// Only the params string survives the round trip; the rebuilt AdItem holds whatever
		// setParams derives from it.
		String params = prefs(context).getString("item." + packageName, null);
		if (params == null) {
			// A package with no stored item, for example after remove, gives null to the caller.
			return null;
		}
		AdItem item = new AdItem();
		item.setParams(params);
		return item;
	}

	public static void remove(Context context, String packageName) {
		prefs(context).edit().remove("item." + packageName).remove("key." + packageName).commit();
	}
}
