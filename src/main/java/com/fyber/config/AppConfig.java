/*
 * Immutable record of the ids given at start, in which userId and securityToken may be null.
 */
package com.fyber.config;

/**
 * Who the SDK was started for.
 */
public class AppConfig {
	private final String appId;
	private final String userId;
	private final String securityToken;

	public AppConfig(String appId, String userId, String securityToken) {
		this.appId = appId;
		this.userId = userId;
		this.securityToken = securityToken;
	}

	public String getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	/** Publishers' app ids are numbers; any other id belongs to an advertiser. */
	public static boolean isAdvertiserAppId(String appId) {
		// matches needs the whole string to be digits: 12345 gives false, while 12a45 and the
		// empty string give true; null gives false.
		return appId != null && !appId.matches("\\d+");
	}
}
