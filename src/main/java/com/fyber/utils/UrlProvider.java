/*
 * Joins the base address, a slash and the endpoint, so a base that ends in a slash yields a double
 * slash.
 */
package com.fyber.utils;

public class UrlProvider {

	/** The address of an endpoint of the SDK's server, whose host is the setting fyber.baseUrl. */
	public static String getUrl(String endpoint) {
		return System.getProperty("fyber.baseUrl", "https://api.fyber.example") + "/" + endpoint;
	}
}
