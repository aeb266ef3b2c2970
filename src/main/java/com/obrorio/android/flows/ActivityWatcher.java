/*
 * Keeps the runner's stack of open activity class names in step with activity creation and
 * destruction, and asks the runner for its next flow once that stack is empty.
 */
package com.obrorio.android.flows;

import android.app.Activity;

import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;

final class ActivityWatcher implements WebHost.ActivityListener {
	private FlowRunner runner;

	ActivityWatcher(FlowRunner runner) {
		this.runner = runner;
	}

	@Override
	public final void onActivityCreated(Class target) {
		TaskQueue.getInstance().checkThread();

		String targetActivity = target.getName();
		// A class already on the stack is not pushed again, so each name appears at most once.
		if (runner.openActivities.contains(targetActivity)) {
			return;
		} else {
			runner.openActivities.push(targetActivity);
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		TaskQueue.getInstance().checkThread();

		String clazz = activity.getClass().getName();
		runner.logger.debug("onActivityDestroyed " + clazz + " "
				+ runner.offerName);

		// Only the newest entry is popped, and only when it matches; destroying an activity deeper
		// in the stack leaves the stack as it is.
		if (runner.openActivities.size() > 0) {
			String topActivity = (String) runner.openActivities.peekFirst();

			if (topActivity.equals(clazz)) {
				runner.openActivities.pop();
			}
		}

		// Clearing the flag lets a pending RunNextTask set the runner Available again.
		runner.selectorPending = false;

		if (runner.openActivities.size() == 0) {
			runner.runNext();
		}
	}
}
