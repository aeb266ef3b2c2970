/*
 * A task that travels to AdService inside an Intent: attachTo serializes the task into a new
 * Bundle and places that Bundle in the intent, both under the key "android6.0".
 */
package net.evlara.android.core.ad.offer.work.task;

import android.content.Intent;
import android.os.Bundle;

import net.evlara.android.core.ads.task.service.job.ServiceTask;

public abstract class BaseTask implements ServiceTask {

	/** Puts this task where AdService looks for it. */
	public void attachTo(Intent intent) {
		// A fresh Bundle is built on each call, so attaching to a second intent never shares state
		// with the first.
		Bundle bundle = new Bundle();
		bundle.putSerializable("android6.0", this);
		intent.putExtra("android6.0", bundle);
	}
}
