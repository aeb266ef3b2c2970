/*
 * A TimerTask that, on the timer's thread, builds a new PointsPollTask and runs it with the stored
 * context.
 */
package net.evlara.android.os.points.alert;

import android.content.Context;

import java.util.TimerTask;

/** Polls once when the delay given to PointsAlarm.scheduleRepeating has passed. */
class AlarmDelayTask extends TimerTask {

	private final Context context;

	AlarmDelayTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		new PointsPollTask().execute(context);
	}
}
