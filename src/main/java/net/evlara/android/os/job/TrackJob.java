/*
 * A Runnable that checks its expiry and network rules when it runs, then makes one GET request to
 * the url through HttpClientUtil with the application context.
 */
package net.evlara.android.os.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.evlara.android.storage2.HttpClientUtil;

/**
 * Requests a tracking url once, unless it expired or needs wifi (netType 1) and the device isn't
 * on wifi.
 */
public class TrackJob implements Runnable {

	private final Context context;
	private final String url;
	private final long expires;
	private final int netType;

	public TrackJob(Context context, String url, long expires, String key, int netType, int wifiSize, int bind,
			int mindate, int maxdate, int page) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.expires = expires;
		this.netType = netType;
	}

	@Override
	public void run() {
		// expires is an epoch time in milliseconds, and 0 or less means it never expires. Example:
		// expires 1000 with a current time of 2000 returns without a request.
		if (expires > 0 && System.currentTimeMillis() > expires) {
			return;
		}
		// Any netType other than 1 skips the network check and sends the request on whatever
		// connection there is.
		if (netType == 1) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// With no active network the info is null, which counts as not wifi.
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
				return;
			}
		}
		// The result is ignored, and a failed request is not retried.
		HttpClientUtil.get(context, url);
	}
}
