/*
 * FileStorage rooted in the app's internal files directory, whose absolute path is looked up on
 * first use and cached.
 */
package com.obrorio.android.storage;

import android.content.Context;

public final class InternalStorage extends FileStorage {

	private Context context;
	private String rootDir;


	public InternalStorage(Context context) {
	    this.context = context;
	}

	@Override
	protected final String getRootDir() {
		if (rootDir == null) {
			rootDir = context.getFilesDir().getAbsolutePath();
		}
		return rootDir;
	}

}
