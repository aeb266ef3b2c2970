/*
 * Reports an app install to the installs endpoint over a secure request, using the app config held
 * by FyberRequest. Results go to an InstallResponseHandler.
 */
package com.fyber.reporters.install;

import com.fyber.FyberRequest;
import com.fyber.config.AppConfig;
import com.fyber.exceptions.InvalidAppIdException;
import com.fyber.reporters.Reporter;
import com.fyber.utils.UrlBuilder;

public final class InstallReporter extends Reporter {

	private InstallReporter(final String appId) {
		super(appId);
	}

	/**
	 * The constructor is private, so this factory is the only way to create one. An advertiser app
	 * id is refused with InvalidAppIdException, and a null or empty id fails in the base
	 * constructor with IllegalArgumentException.
	 */
	public static InstallReporter create(final String appId) throws InvalidAppIdException {
		if (AppConfig.isAdvertiserAppId(appId)) {
			throw new InvalidAppIdException("Advertiser AppID cannot be used to report an appstart");
		}

		return new InstallReporter(appId);
	}

	@Override
	protected final AppConfig getConfig() {
		return FyberRequest.getInstance().getAppConfig();
	}

	@Override
	protected final String getLogTag() {
		return "InstallReporter";
	}

	@Override
	protected final String getEndpoint() {
		return "installs";
	}

	@Override
	protected final UrlBuilder decorateRequest(final UrlBuilder request) {
		return request.setSecure(true);
	}

	@Override
	protected final ResponseHandler getResponseHandler() {
		return new InstallResponseHandler(this);
	}
}
