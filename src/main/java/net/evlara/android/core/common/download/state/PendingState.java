/*
 * State code 101 asks the controller to start the task. If it starts, it reports onPending and
 * moves to 102, where ProgressState watches the transfer; otherwise it goes to 104.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.task.DownloadTask;

public class PendingState extends State {

	public PendingState() {
		super(101);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			if (controller.startTask()) {
				listener.onPending(task);
				controller.applyStrategy(102);
			} else {
				controller.applyStrategy(104);
			}
		} catch (Throwable t) {
		}
	}

}
