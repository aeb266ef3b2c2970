/*
 * Volatile fields let the thread that start() creates, which gets this session through a
 * DelayedRunnable, see later writes such as setting stopped.
 */
package net.evlara.android.video;

/**
 * Runs an action on the main thread after a delay, unless the session is stopped first.
 */
class VideoSession {

	volatile int delayMs;

	volatile boolean stopped;

	final Runnable action;

	VideoSession(int delayMs, Runnable action) {
		this.delayMs = delayMs;
		this.action = action;
	}

	void start() {
		new Thread(new DelayedRunnable(this)).start();
	}
}
