/*
 * Single callback fired when a VAST video is ready to play.
 */
package com.weltaren.sourcekit.vast;

/**
 * Told when a VAST video has been parsed, cached and prepared for playing.
 */
public interface VastCallback {
	public void onReady();
}
