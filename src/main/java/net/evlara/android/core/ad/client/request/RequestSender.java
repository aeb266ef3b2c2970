/*
 * Appends the app id, custom user id, device id and version to a base url, then adds the caller's
 * parameters as q. Only a string is returned.
 */
package net.evlara.android.core.ad.client.request;

import android.content.Context;

import net.evlara.android.core.common.codec.UrlCodec;
import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.core.device.DeviceIdentifier;
import net.evlara.android.os.OffersManager;
import net.evlara.android.util.StringUtils;

/**
 * Builds the url of a request to the offer service: the app, the user and the device, then the
 * caller's encoded parameters.
 */
public class RequestSender {

	public static String send(Context context, String baseUrl, String params, int version) {
		StringBuilder sb = new StringBuilder(baseUrl);
		sb.append("?appid=").append(UrlCodec.encode(StringUtils.toSafeString(AppIdProvider.getAppId(context))));
		sb.append("&uid=").append(UrlCodec.encode(StringUtils.toSafeString(OffersManager.getInstance(context).getCustomUserId())));
		sb.append("&cid=").append(UrlCodec.encode(StringUtils.toSafeString(new DeviceIdentifier(context).getUniqueId())));
		// The version is a plain number and goes in unencoded.
		sb.append("&v=").append(version);
		if (!StringUtils.isEmpty(params)) {
			// params are appended as given, so callers encode them first; empty params leave out
			// q, giving e.g. base?appid=..&uid=..&cid=..&v=3.
			sb.append("&q=").append(params);
		}
		return sb.toString();
	}
}
