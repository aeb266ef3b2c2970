/*
 * Handles install report responses: the base class logs failures under the InstallReporter tag,
 * and success does nothing.
 */
package com.fyber.reporters.install;

final class InstallResponseHandler extends ResponseHandler {
	
	final InstallReporter reporter;
	
	InstallResponseHandler(final InstallReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	protected final String getTag() {
		return "InstallReporter";
	}

	@Override
	public final void onSuccess() {
	}
}
