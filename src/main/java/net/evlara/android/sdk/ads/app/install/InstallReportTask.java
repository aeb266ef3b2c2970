/*
 * Sends an install report for one offer, retrying with a fixed pause until the request gets a
 * response or the attempts run out.
 */
package net.evlara.android.sdk.ads.app.install;

import android.content.Context;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.os.settings.ServerConfig;
import net.evlara.android.storage2.HttpClientUtil;

/** Tells the offer service an offer app was installed, trying up to retryCount times. */
class InstallReportTask implements Runnable {

	private final Context context;
	private final AdItem item;
	private final int retryCount;

	InstallReportTask(Context context, AdItem item, int retryCount) {
		// Keeps the application context so a queued task does not hold an activity alive.
		this.context = context.getApplicationContext();
		this.item = item;
		this.retryCount = retryCount;
	}

	@Override
	public void run() {
		String url = RequestSender.send(context, ServerConfig.getStatUrl().replace("/stat/", "/install"), item.getParams(), 580);
		// Math.max gives at least one attempt when retryCount is zero or negative; with retryCount
		// 3 there are up to three attempts, each failed one followed by a 10 s pause, the last
		// included.
		for (int i = 0; i < Math.max(retryCount, 1); i++) {
			// When the throttle refuses, no request is sent but the attempt still counts; success
			// means get returned non-null.
			if (RequestThrottle.getInstance(context).canSend() && HttpClientUtil.get(context, url) != null) {
				return;
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// An interrupt ends the task with no further attempts.
				return;
			}
		}
	}
}
