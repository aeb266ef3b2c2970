package com.nativex.monetization;

/**
 * Constants shared between some classes
 *
 */
public class Constants {
	public static final String HTTP_HEADER_APPLICATION_JSON = "application/json";
	/**
	 * HTTP header names are case-insensitive, so this lowercase form matches "Content-Type".
	 */
	public static final String HTTP_HEADER_CONTENT_TYPE = "content-type";
}
