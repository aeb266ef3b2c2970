/*
 * Callback for follow-up task outcomes, keyed by package name with an integer type and state.
 */
package net.evlara.android.sdk.ads.app.task.schedule.event;

/** Hears of follow-up task results: the package, the event type and its state. */
public interface TaskListener {

	void onTaskEvent(String packageName, int type, int state);
}
