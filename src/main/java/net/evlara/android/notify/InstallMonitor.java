/*
 * Registers one AdReceiver for package-added broadcasts on the application context; later calls do
 * nothing.
 */
package net.evlara.android.notify;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.evlara.android.AdReceiver;

/**
 * Once an apk is downloaded, AdReceiver also listens from inside the app for its install, since
 * a manifest receiver no longer hears of installs on newer Android versions.
 */
class InstallMonitor {

	/**
	 * Guarded by the class lock in update and never reset, so the receiver stays registered for
	 * the life of the process.
	 */
	private static boolean registered;

	static synchronized void update(Context context) {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data uri, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		// Registering on the application context keeps the receiver past the life of any Activity.
		context.getApplicationContext().registerReceiver(new AdReceiver(), filter);
		registered = true;
	}
}
