package net.evlara.android;

import net.evlara.android.core.ads.task.tracker.ActivityTracker;

class BrowserResumeTask implements java.lang.Runnable {
	final AdBrowser browser;

	@Override
	public void run() {
		try {
			ActivityTracker.getInstance(browser).resume();
		} catch (Throwable localThrowable) {
		}
	}

	BrowserResumeTask(AdBrowser browser) {
		this.browser = browser;
	}
}
