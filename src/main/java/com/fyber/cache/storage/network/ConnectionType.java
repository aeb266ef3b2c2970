/*
 * The two kinds of connection the video cache tells apart.
 */
package com.fyber.cache.storage.network;

public enum ConnectionType {
	WIFI, CELLULAR
}
