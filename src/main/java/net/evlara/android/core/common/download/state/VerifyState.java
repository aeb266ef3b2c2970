/*
 * State code 105 verifies the final file before reporting onVerified. With a StatusCallback it may
 * first compare the local size with the server's Content-Length, then applies the callback's own
 * validity check. A rejected file is deleted and the task returns to 100. With no callback, the
 * file is accepted.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import java.io.File;

import net.evlara.android.sdk.core.download.callback.StatusCallback;
import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.network.HttpUtils;

public class VerifyState extends State {

	public VerifyState() {
		super(105);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			File file = controller.getFinalFile();
			StatusCallback callback = controller.getStatusCallback();
			if (callback == null) {
				listener.onVerified(task);
				return;
			}

			boolean valid = true;
			if (callback.shouldCheckLength(task)) {
				// When the server reports a length, the local size must match it exactly, or the
				// file is treated as invalid.
				long localFileLength = file.length();
				long remoteFileLength = HttpUtils.getContentLength(context, task.getUrl());
				if (task.getLength() <= 0) {
					// The remote length also fills in a task length that is still unknown.
					task.setLength(remoteFileLength);
				}
				// Example: a 900-byte local file against a reported 1000 bytes fails; a reported
				// length of 0 or less skips the comparison.
				if (remoteFileLength > 0 && localFileLength != remoteFileLength) {
					valid = false;
				}
			}

			if (valid) {
				// The callback is consulted only if the length check passed.
				valid = callback.isFileValid(task);
			}

			if (valid) {
				listener.onVerified(task);
			} else {
				file.delete();
				controller.applyStrategy(100);
			}
		} catch (Throwable t) {
		}
	}

}
