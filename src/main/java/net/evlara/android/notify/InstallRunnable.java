/*
 * A Runnable that shows the given text as a TipToast built on the InstallTask's appContext,
 * passing 1 as the second argument of show.
 */
package net.evlara.android.notify;

import net.evlara.android.core.ad.widget.tip.TipToast;

/** Shows the tip text after an install, on the main thread. */
class InstallRunnable implements Runnable {

	private final InstallTask task;
	private final String text;

	InstallRunnable(InstallTask task, String text, int margin) {
		this.task = task;
		this.text = text;
	}

	@Override
	public void run() {
		new TipToast(task.appContext).show(text, 1);
	}
}
