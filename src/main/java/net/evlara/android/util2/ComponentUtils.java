/*
 * Asks PackageManager whether a component of class c is declared in the context's own package,
 * turning NameNotFoundException into false.
 */
package net.evlara.android.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a component is declared in the app's manifest.
 */
public class ComponentUtils {

	public static boolean isActivityDeclared(Context context, Class<?> c) {
		try {
			// The ComponentName pairs the context's package with c's class name, so even a class
			// from another package is looked up under this app.
			return context.getPackageManager().getActivityInfo(new ComponentName(context, c), 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isServiceDeclared(Context context, Class<?> c) {
		try {
			// Same pattern as the activity check, through getServiceInfo.
			return context.getPackageManager().getServiceInfo(new ComponentName(context, c), 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isReceiverDeclared(Context context, Class<?> c) {
		try {
			// Same pattern again, through getReceiverInfo.
			return context.getPackageManager().getReceiverInfo(new ComponentName(context, c), 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
