/*
 * Callback fired once an ad's media is cached and ready to show.
 */
package com.weltaren.model;

/**
 * Told when an ad's images or video are cached and the ad can be shown.
 */
public interface WeltarenCacheListener {
	public void onReady();
}
