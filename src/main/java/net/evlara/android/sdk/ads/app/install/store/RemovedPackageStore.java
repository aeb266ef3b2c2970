/*
 * Wraps a private preferences file keyed by package name, shared as one lazily created instance.
 */
package net.evlara.android.sdk.ads.app.install.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Packages an offer installed and the user since removed. */
public class RemovedPackageStore {

	private static RemovedPackageStore instance;

	private final SharedPreferences prefs;

	private RemovedPackageStore(Context context) {
		// Uses the application context so the singleton never holds an activity.
		prefs = context.getApplicationContext().getSharedPreferences("evlara_removed", Context.MODE_PRIVATE);
	}

	public static synchronized RemovedPackageStore getInstance(Context context) {
		if (instance == null) {
			instance = new RemovedPackageStore(context);
		}
		return instance;
	}

	public void remove(String packageName) {
		// commit writes synchronously on the calling thread; its result is ignored, and removing
		// an absent name changes nothing.
		prefs.edit().remove(packageName).commit();
	}
}
