/*
 * Checks a finished download under state code 103. A missing final file routes to 104, the code
 * CompletedState is built with. Otherwise it fills in an unknown length and asks the optional
 * StatusCallback to validate the file. On success it reports onCheckFile; on rejection it deletes
 * the file and routes to 104.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import java.io.File;

import net.evlara.android.sdk.core.download.callback.StatusCallback;
import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.task.DownloadTask;

public class CheckFileState extends State {

	public CheckFileState() {
		super(103);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			File file = controller.getFinalFile();
			if (file == null) {
				controller.applyStrategy(104);
				return;
			} else if (!file.exists()) {
				controller.applyStrategy(104);
				return;
			} else {
				try {
					// A length of zero or less means the size is unknown, so the downloader's
					// total size is taken; failures here are ignored and the check goes on.
					if (task.getLength() <= 0) {
						task.setLength(controller.getRetryDownloader().getTotalSize());
					}
				} catch (Throwable ignore) {
				}
			}

			StatusCallback callback = controller.getStatusCallback();
			// Without a callback the file is accepted as it is.
			if (callback == null) {
				listener.onCheckFile(task);
				return;
			}

			if (callback.isFileValid(task)) {
				listener.onCheckFile(task);
				return;
			} else {
				file.delete();
				controller.applyStrategy(104);
			}
		} catch (Throwable t) {
		}
	}

}
