/*
 * Entry state, code 100, chooses where a task goes based on its files on disk. An invalid task, or
 * one with no file paths, goes to 104. An existing final file goes to 105 for verification. A
 * recent part file goes to 106, TrackingState's code, after onResume. Anything else goes to 101 to
 * start fresh.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import java.io.File;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.task.DownloadTask;

public class InitState extends State {

	public InitState() {
		super(100);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			// An invalid task skips this block and reaches the 104 call below it.
			if (task != null && task.isValid()) {
				File file = controller.getFinalFile();
				File part = controller.getPartFile();
				if (file == null && part == null) {
					controller.applyStrategy(104);
					return;
				} else if (file != null && file.exists()) {
					controller.applyStrategy(105);
					return;
				} else if (part != null && part.exists() && controller.hasRecentPartFile()) {
					listener.onResume(task);
					controller.applyStrategy(106);
					return;
				} else {
					controller.applyStrategy(101);
					return;
				}
			}
			controller.applyStrategy(104);
		} catch (Throwable t) {
		}
	}

}
