/*
 * Logs the destroyed activity's class, then calls onActivityDestroyed on each listener in the
 * owner's activityListeners, in iteration order, on whichever thread runs this task.
 */
package com.obrorio.android;

import android.app.Activity;

import com.obrorio.android.support.WebHost;

import java.util.ArrayList;

final class ActivityDestroyTask implements Runnable {

	private ActivityTracker owner;
	private Activity activity;

	ActivityDestroyTask(ActivityTracker owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void run() {
		owner.logger.debug("activity destroyed " + activity.getClass());
		for (WebHost.ActivityListener listener : (ArrayList<WebHost.ActivityListener>) owner.activityListeners)
			listener.onActivityDestroyed(activity);
	}
}
