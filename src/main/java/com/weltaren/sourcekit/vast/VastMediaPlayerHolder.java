/*
 * Lazily creates one process-wide holder and, on the first getPlayer call, one MediaPlayer, both
 * under synchronized. Every caller therefore gets the same player, so preparing it in one place
 * and showing it in an activity act on one object.
 */
package com.weltaren.sourcekit.vast;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that VastPlayer prepares and the video activities show.
 */
public class VastMediaPlayerHolder {

	private static VastMediaPlayerHolder instance;
	private MediaPlayer player;

	public static synchronized VastMediaPlayerHolder getInstance() {
		if (instance == null) {
			instance = new VastMediaPlayerHolder();
		}
		return instance;
	}

	public synchronized MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}
}
