/*
 * State code 106 watches a download that continues from an existing part file, polling every 1.5
 * seconds. Each pass checks, in order: the downloader's end result, routed as in ProgressState; a
 * final file that now exists (105); and whether the part file is still recent, going back to 100
 * if not. It then derives progress and speed from the part file's size. The retries and lastBytes
 * fields carry over between passes.
 */
package net.evlara.android.core.common.download.state;

import android.content.Context;

import java.io.File;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.engine.RetryDownloadTask;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.network.HttpUtils;

public class TrackingState extends State {

	private long lastBytes = 0;

	/**
	 * Counts Content-Length requests, so a server that never reports a size is asked at most three
	 * times.
	 */
	private int retries = 0;

	private boolean running = true;

	public TrackingState() {
		super(106);
	}

	@Override
	public void execute(Context context, DownloadController controller, DownloadTask task,
			TaskListener listener) {
		super.execute(context, controller, task, listener);

		File tempFile = null;
		File finalFile = null;
		int interval = 1500;
		try {
			tempFile = controller.getPartFile();
			finalFile = controller.getFinalFile();
		} catch (Throwable t) {
			return;
		}

		while (running) {
			try {
				if (!running)
					return;
				RetryDownloadTask d = controller.getRetryDownloader();
				if (d == null) {
					running = false;
					controller.applyStrategy(104);
					return;
				}

				// Unlike ProgressState, a stopped downloader with none of the three outcomes
				// simply goes on to the file checks below.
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
					}
				}

				if (finalFile != null && finalFile.exists()) {
					controller.applyStrategy(105);
					return;
				}

				// A stale part file sends the task back to InitState's code 100, which reassesses
				// it from disk.
				if (!controller.hasRecentPartFile()) {
					controller.applyStrategy(100);
					return;
				}

				// ask the server for the total size, at most three times
				long total = controller.getTaskInfo().getLength();
				if (total <= 0 && retries < 3) {
					total = HttpUtils.getContentLength(context, controller.getTaskInfo().getUrl());
					// Storing the length means later passes skip the request once a positive size
					// is known.
					controller.getTaskInfo().setLength(total);
					retries++;
				}

				if (tempFile == null) {
					controller.applyStrategy(100);
					return;
				}

				if (tempFile.exists()) {
					long tempSize = tempFile.length();
					int progress = 0;
					if (total > 0) {
						// Example: 2500 bytes of a 10000-byte total give 25; with no known total,
						// progress stays 0.
						progress = (int) ((tempSize * 100) / total);
					}
					// The sleep interval serves as the elapsed time: 3000 new bytes over 1500 ms
					// give 2000 bytes per second.
					long speed = (tempSize - lastBytes) * 1000 / interval;
					lastBytes = tempSize;
					listener.onProgress(task, progress, speed, total, tempSize);
				}
			} catch (Throwable ignore) {
			}

			try {
				Thread.sleep(interval);
			} catch (Throwable ignore) {
			}
		}
	}

}
