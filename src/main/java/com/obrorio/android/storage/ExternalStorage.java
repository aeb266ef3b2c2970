/*
 * FileStorage whose root is the app's external files directory, with a partials subdirectory
 * created on first request.
 */
package com.obrorio.android.storage;

import android.content.Context;

import java.io.File;

public final class ExternalStorage extends FileStorage {

	private final Context context;

	public ExternalStorage(final Context context) {
		this.context = context;
	}

	@Override
	protected final String getRootDir() {
		// Android returns null here when external storage is unavailable, so the root path becomes
		// null too.
		File root = context.getExternalFilesDir(null);
		return root != null ? root.getAbsolutePath() : null;
	}

	public final File getPartialsDir() {
		return getSubDir("partials");
	}

}
