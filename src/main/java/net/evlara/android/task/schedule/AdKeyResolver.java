/*
 * Builds a track request for one offer and event code through RequestSender and returns whatever
 * it gives back.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.os.settings.ServerConfig;

/**
 * The url that reports event code for an offer; TaskWorker requests it.
 */
public class AdKeyResolver {

	public static String resolveKey(Context context, AdItem item, int code) {
		// A null or invalid item gives null without any request.
		if (item == null || !item.isValid()) {
			return null;
		}
		String base = ServerConfig.getStatUrl().replace("/stat/", "/track");
		// The code is appended to the item's params after a fixed separator that is already in
		// encoded form.
		return RequestSender.send(context, base, item.getParams() + "%26type%3D" + code, 580);
	}
}
