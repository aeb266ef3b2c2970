/*
 * Holds the name and package of an offer's app; only the package can change.
 */
package net.evlara.android.core.ad.data.app;

/** The app an offer installs: package name (once known) and display name. */
public class AppMeta {

	private String packageName;
	private final String appName;

	public AppMeta(String packageName, String appName) {
		this.packageName = packageName;
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Lets the package be filled in after creation, since AdRecord's apps start without one.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}
}
