/*
 * Computes the path of the video folder under the app's cache folder; the folder itself is not
 * created here.
 */
package com.fyber.cache.storage;

import android.content.Context;

import java.io.File;

/**
 * The folder of cached videos.
 */
public class VideoCacheStore {
	final File folder;

	public VideoCacheStore(Context context) {
		this.folder = new File(context.getCacheDir(), "fyber_videos");
	}
}
