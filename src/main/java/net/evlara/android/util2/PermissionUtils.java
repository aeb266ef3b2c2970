/*
 * Checks single permissions through checkCallingOrSelfPermission and reports false also when the
 * check itself throws. hasWritePermission and hasSystemAlertWindowPermission are aliases of the
 * storage and overlay checks.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds each permission that the SDK's jobs use.
 */
public class PermissionUtils {

	private static boolean has(Context context, String permission) {
		try {
			// During an IPC call from another process this also accepts the caller's grant;
			// otherwise it checks this app alone. On Android 6.0 and later a dangerous permission
			// counts only once the user has granted it.
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable t) {
			return false;
		}
	}

	public static boolean hasInternetPermission(Context c) {
		return has(c, "android.permission.INTERNET");
	}

	public static boolean hasPhoneStatePermission(Context c) {
		return has(c, "android.permission.READ_PHONE_STATE");
	}

	public static boolean hasNetworkStatePermission(Context c) {
		return has(c, "android.permission.ACCESS_NETWORK_STATE");
	}

	public static boolean hasWifiStatePermission(Context c) {
		return has(c, "android.permission.ACCESS_WIFI_STATE");
	}

	public static boolean hasStoragePermission(Context c) {
		return has(c, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	public static boolean hasWritePermission(Context c) {
		return hasStoragePermission(c);
	}

	public static boolean hasOverlayPermission(Context c) {
		return has(c, "android.permission.SYSTEM_ALERT_WINDOW");
	}

	public static boolean hasSystemAlertWindowPermission(Context c) {
		return hasOverlayPermission(c);
	}

	public static boolean hasTasksPermission(Context c) {
		return has(c, "android.permission.GET_TASKS");
	}

	public static boolean hasShortcutPermission(Context c) {
		return has(c, "com.android.launcher.permission.INSTALL_SHORTCUT");
	}
}
