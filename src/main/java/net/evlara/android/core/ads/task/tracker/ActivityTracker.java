/*
 * Process-wide singleton that adds up how long the wall has been shown. resume records a start
 * time from elapsedRealtime, and pause adds the span since then to shownMillis.
 */
package net.evlara.android.core.ads.task.tracker;

import android.content.Context;
import android.os.SystemClock;

/**
 * Counts how long the wall has been in front of the user.
 */
public class ActivityTracker {

	private static ActivityTracker instance;

	private long resumedAt;
	private long shownMillis;

	public static synchronized ActivityTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public synchronized void resume() {
		// Calling resume twice without a pause in between restarts the span from the later time.
		resumedAt = SystemClock.elapsedRealtime();
	}

	public synchronized void pause() {
		// resumedAt is reset to 0 after each pause, so a second pause adds nothing. For example, a
		// resume at 10000 ms and a pause at 13500 ms add 3500 ms.
		if (resumedAt > 0) {
			shownMillis += SystemClock.elapsedRealtime() - resumedAt;
			resumedAt = 0;
		}
	}
}
