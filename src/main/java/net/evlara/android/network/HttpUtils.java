/*
 * Two network helpers: a HEAD request for a url's declared length, and a DNS lookup of its host.
 * Both turn any failure into a sentinel value instead of throwing.
 */
package net.evlara.android.network;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import net.evlara.android.storage2.HttpClientUtil;

public class HttpUtils {

	/** The length the server reports for url (a HEAD request), or -1. */
	public static long getContentLength(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = HttpClientUtil.openGetConnection(context, url);
			// Switched to HEAD before any response is read, so only headers come back.
			conn.setRequestMethod("HEAD");
			// Integer division keeps only the status class: 200 and 206 give 2, while a 301 gives
			// 3 and returns -1.
			if (conn.getResponseCode() / 100 != 2) {
				return -1;
			}
			// getContentLength is itself -1 when the header is missing or the value exceeds the
			// int range.
			return conn.getContentLength();
		} catch (Throwable t) {
			return -1;
		} finally {
			// disconnect runs on every path, including the early returns and the catch.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The addresses of url's host, comma-separated, or null. */
	public static String resolveHostIps(String url) {
		try {
			StringBuilder sb = new StringBuilder();
			// Example: a host with two addresses gives them joined by one comma; a malformed url
			// or an unknown host ends in the catch and returns null.
			for (InetAddress a : InetAddress.getAllByName(new URL(url).getHost())) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(a.getHostAddress());
			}
			return sb.toString();
		} catch (Throwable t) {
			return null;
		}
	}
}
