/*
 * Wraps an app name in an AppDetail whose package is left null, and answers the offer queries with
 * fixed defaults.
 */
package net.evlara.android.core.ad.model.record;

import net.evlara.android.core.ad.data.app.AppDetail;
import net.evlara.android.core.ad.data.app.AppMeta;

/**
 * The offer an apk download belongs to. A download started from a wall link knows only its app's
 * name; the package name is read from the apk once it is downloaded.
 */
public class AdRecord {

	private final AppDetail appDetail;

	public AdRecord(String appName) {
		// The package starts null and is set later through getAppDetail().getAppMeta().
		appDetail = new AppDetail(new AppMeta(null, appName));
	}

	public AppDetail getAppDetail() {
		return appDetail;
	}

	/**
	 * There is no item, tips, launch uri, signin or time limit: each is null or 0, and the app
	 * name doubles as the title.
	 */
	public AdItem getItem() {
		return null;
	}

	public String getTitle() {
		return appDetail.getAppMeta().getAppName();
	}

	public String getNotEnoughTips() {
		return null;
	}

	public int getSignin() {
		return 0;
	}

	public String getAppName() {
		return appDetail.getAppMeta().getAppName();
	}

	public long getTimeLimit() {
		return 0;
	}

	public String getLaunchUri() {
		return null;
	}
}
