/*
 * Builds the video request url and the watch report url through RequestSender; neither one is sent
 * here.
 */
package net.evlara.android.core.ad.api.url;

import android.content.Context;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.core.common.codec.UrlCodec;

/** The urls of video requests. */
public class RequestUrlBuilder {

	public static String buildRequestUrl(Context context, String baseUrl, String identifier, int version) {
		return RequestSender.send(context, baseUrl, UrlCodec.encode("id=" + identifier), version);
	}

	/** Reports that a video of the offer was watched for diff seconds, ending at time. */
	public static String buildEffectUrl(Context context, AdItem item, int diff, long time) {
		// Uses the stat url with every "/stat/" swapped for "/video". The offer's params come
		// first in q, then the encoded diff and time, at the fixed version 580.
		return RequestSender.send(context, net.evlara.android.os.settings.ServerConfig.getStatUrl().replace("/stat/", "/video"),
				item.getParams() + UrlCodec.encode("&diff=" + diff + "&t=" + time), 580);
	}
}
