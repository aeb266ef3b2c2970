package com.fyber.reporters.install;

import android.util.Log;

import com.fyber.utils.FyberLogger;

/**
 * Subclasses only choose the log tag; failure handling is fixed here and only logs the status
 * code.
 */
public abstract class ResponseHandler {

	public abstract void onSuccess();

	public final void onFailure(int statusCode) {
		final String msg = "Report was unsuccessful. Response code: " + statusCode;
		
		if (FyberLogger.isLogging()) {
			FyberLogger.info(getTag(), msg);
		} else {
			Log.i(getTag(), msg);
		}
	}

	/**
	 * @return Returns the logging tag associated with the class extending
	 *         {@link ResponseHandler}
	 */
	protected abstract String getTag();
}
