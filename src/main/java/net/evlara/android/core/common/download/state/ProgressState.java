/*
 * State code 102 polls the controller's RetryDownloadTask in a loop until it stops. It then routes
 * success to 103 for the file check, an incomplete transfer to 107 and an abort to 104; a missing
 * downloader also goes to 104. While the transfer runs, progress and speed reach the listener at
 * most once per 1.5 seconds.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.engine.RetryDownloadTask;
import net.evlara.android.core.common.download.task.DownloadTask;

public class ProgressState extends State {

	private long lastBytes = 0;

	/**
	 * Starts at 0, so the first pass reports progress at once.
	 */
	long lastTime;

	private boolean running = true;

	public ProgressState() {
		super(102);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);
		try {
			while (running) {
				if (!running)
					return;
				try {
					RetryDownloadTask d = controller.getRetryDownloader();
					if (d == null) {
						running = false;
						controller.applyStrategy(104);
						return;
					}

					if (!d.isRunning()) {
						running = false;
						if (d.isSuccess()) {
							controller.applyStrategy(103);
							return;
						} else if (d.isIncomplete()) {
							controller.applyStrategy(107);
							return;
						} else if (d.isAborted()) {
							controller.applyStrategy(104);
							return;
						} else {
							// A stopped downloader that is neither successful, incomplete nor
							// aborted keeps the loop going.
							running = true;
						}
					}

					// report progress and speed at most every 1.5 seconds
					if (System.currentTimeMillis() - lastTime >= 1500) {
						long totalSize = d.getTotalSize();
						long readBytes = d.getStartOffset();
						// Speed is the bytes gained since the last report, scaled to one second
						// over the 1.5-second window: 300000 new bytes give 200000 bytes per
						// second. The start offset serves as the count of bytes read.
						listener.onProgress(task, d.getProgress(),
								(readBytes - lastBytes) * 1000 / 1500, totalSize, readBytes);
						lastBytes = readBytes;
						lastTime = System.currentTimeMillis();
					}
				} catch (Throwable ignore) {
				}
			}
		} catch (Throwable t) {
		}
	}

}
