/*
 * Posted by AdRequest; when run, it passes the stored error to that request's callback through
 * onRequestError.
 */
package com.fyber.requesters;

import com.fyber.utils.SafeRunnable;

final class ErrorTask extends SafeRunnable {

	final FyberError error;
	final AdRequest request;
	
	ErrorTask(final AdRequest request, final FyberError error) {
		this.request = request;
		this.error = error;
	}
	
	@Override
	public final void safeRun() {
		request.callback.onRequestError(error);
	}
}
