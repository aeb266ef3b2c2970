/*
 * Checks every timed app that ExpStore holds against the running processes. When a foreground
 * process has the same name as the app's package, it starts ExpService with the run action and
 * passes the ExpModel in the android extra. Each match produces one service start.
 */
package net.evlara.android.dialog;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import net.evlara.android.ExpService;
import net.evlara.android.core.ad.offer.usage.ExpStore;
import net.evlara.android.util2.WindowUtils;

/**
 * Asks ExpService to count the use of each timed app that is in the foreground now.
 */
public class ForegroundAppChecker {

	private final Application app;

	public ForegroundAppChecker(Application app) {
		this.app = app;
	}

	public void check() {
		for (ExpModel model : ExpStore.loadAll(app)) {
			// The process list is fetched again for every stored model.
			for (ActivityManager.RunningAppProcessInfo p : WindowUtils.getActivityManager(app).getRunningAppProcesses()) {
				// Matching is by process name, so only a process whose name equals the package
				// name, normally the app's main process, counts.
				if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& model.getPackageName().equals(p.processName)) {
					// The ExpModel travels as an intent extra, so it has to be Parcelable or
					// Serializable.
					app.startService(new Intent(app, ExpService.class).setAction(TaskScheduler.getRunAction())
							.putExtra("android", model));
				}
			}
		}
	}
}
