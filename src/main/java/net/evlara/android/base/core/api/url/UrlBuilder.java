/*
 * Builds the package md5 check url through RequestSender, without sending it.
 */
package net.evlara.android.base.core.api.url;

import android.content.Context;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.common.codec.UrlCodec;

public class UrlBuilder {

	/** The url asking baseUrl whether the package with this md5 is the newest. */
	public static String build(Context context, String baseUrl, String md5, int version) {
		// Encoded once here so that its '=' stays inside the q value.
		return RequestSender.send(context, baseUrl, UrlCodec.encode("md5=" + md5), version);
	}
}
