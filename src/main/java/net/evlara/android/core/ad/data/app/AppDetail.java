/*
 * Wraps the AppMeta of an offer's app.
 */
package net.evlara.android.core.ad.data.app;

public class AppDetail {

	private final AppMeta appMeta;

	public AppDetail(AppMeta appMeta) {
		this.appMeta = appMeta;
	}

	public AppMeta getAppMeta() {
		return appMeta;
	}
}
