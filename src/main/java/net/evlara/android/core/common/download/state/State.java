/*
 * Base of the download state machine. Each state carries a fixed code, and entering a state runs
 * its execute.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.sdk.core.download.callback.TaskListener;

/**
 * One step of DownloadController's state machine, selected by its code (100 to 107).
 */
public abstract class State {

	private final int code;

	protected State(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void enter(Context context, DownloadController controller, DownloadTask task, TaskListener listener) {
		// enter only delegates, so a subclass puts its work in execute and can override enter to
		// add steps around it.
		execute(context, controller, task, listener);
	}

	/**
	 * Does nothing by default, so a state that does not override execute simply has no effect when
	 * entered.
	 */
	public void execute(Context context, DownloadController controller, DownloadTask task, TaskListener listener) {
	}
}
