/*
 * Holds one ExpModel. On execute it compares the time since the install with the model's
 * experience time. Once that time is reached, it drops the model from ExpStore and submits the
 * stored AdItem with code 13 through the task.schedule TaskScheduler.
 */
package net.evlara.android.dialog;

import android.app.Application;

import net.evlara.android.core.ad.offer.usage.ExpStore;

/**
 * Runs while a timed app is in the foreground: once its experience time since the install is
 * reached, the offer's completion (event 13) is reported and the app is no longer timed.
 */
public class ScheduledTask {

	private final Application app;
	private final ExpModel model;

	public ScheduledTask(Application app, ExpModel model) {
		this.app = app;
		this.model = model;
	}

	public void execute() {
		// Example: an app installed 50000 ms ago with an experience time of 60000 returns early;
		// at 60000 ms or later it goes on.
		if (System.currentTimeMillis() - model.getInstalledTime() < model.getExpTime()) {
			return;
		}
		// Removed first, so later loads of ExpStore no longer list this app.
		ExpStore.remove(app, model.getPackageName());
		// getItem gives null when no item was recorded for the package, and that null is passed on
		// as is.
		net.evlara.android.task.schedule.TaskScheduler.submitWithCode(app, AppUtils.getItem(app, model.getPackageName()), 13);
	}
}
