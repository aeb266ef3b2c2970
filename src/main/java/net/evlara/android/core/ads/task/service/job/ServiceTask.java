/*
 * Serializable so an implementation can be stored in an Intent bundle, as BaseTask.attachTo does.
 */
package net.evlara.android.core.ads.task.service.job;

import android.content.Context;

import java.io.Serializable;

/**
 * Work that AdService runs when it finds this task in its intent.
 */
public interface ServiceTask extends Serializable {

	void execute(Context context);
}
