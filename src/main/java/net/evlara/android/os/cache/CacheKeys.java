/*
 * Names where the offline wall package is kept: ow_temp and ow under files/evlara. It also names
 * the fixed keys that hold its version, md5 and url. The context argument of each key method does
 * not change the result.
 */
package net.evlara.android.os.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the offline wall package is unpacked, and the names of its stored values.
 */
public class CacheKeys {

	/** When set, downloaded packages are taken without their md5 check. */
	public static boolean enabled = false;

	/**
	 * CacheManager also uses this path with .zip appended, which puts the copied archive in a file
	 * beside the folder.
	 */
	public static String tempDirPath(Context context) {
		return new File(context.getFilesDir(), "evlara/ow_temp").getAbsolutePath();
	}

	/**
	 * The unpacked package lives here, and CacheManager deletes it when verification fails.
	 */
	public static String targetDirPath(Context context) {
		return new File(context.getFilesDir(), "evlara/ow").getAbsolutePath();
	}

	public static String versionKey(Context context) {
		return "ow_version";
	}

	public static String md5Key(Context context) {
		return "ow_md5";
	}

	public static String tagKey(Context context) {
		return "ow_url";
	}

	public static String getUrlTokenKey(Context context) {
		return "url_token";
	}
}
