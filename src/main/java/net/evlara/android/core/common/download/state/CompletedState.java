/*
 * State code 104, which other states route to when a task cannot proceed or its file is missing or
 * rejected. It only reports the task through the listener's onError and swallows any exception the
 * listener throws.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.task.DownloadTask;

public class CompletedState extends State {

	public CompletedState() {
		super(104);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			listener.onError(task);
		} catch (Throwable t) {
		}
	}

}
