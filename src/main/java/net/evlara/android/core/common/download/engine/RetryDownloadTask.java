/*
 * Repeats FileDownloader runs over the temp file until a result ends them or an attempt or
 * network-wait limit is reached. After a complete download it renames the temp file to the final
 * file. run loops while running: it waits for connectivity if needed, calls attemptDownload, and
 * attemptDownload maps the download codes onto state. Callers poll isRunning and the state
 * predicates.
 */
package net.evlara.android.core.common.download.engine;

import android.content.Context;

import java.io.File;

import net.evlara.android.network.NetworkUtils;

public class RetryDownloadTask implements Runnable {

	public RetryDownloadTask(Context context, String url, long startOffset,
			File partFile, File finalFile, int maxRetry, int maxWaitRounds) {
		appContext = context.getApplicationContext();
		this.finalFile = finalFile;
		this.partFile = partFile;
		downloader = new FileDownloader(appContext, url, this.partFile, startOffset);

		// Non-positive limits keep the defaults of 8 attempts and 10 wait rounds.
		if(maxRetry > 0) {
			this.maxAttempts = maxRetry;
		}
		if(maxWaitRounds > 0) {
			this.maxWaitRounds = maxWaitRounds;
		}
		running = true;
		state = 0;
	}
	
	public RetryDownloadTask(Context context, String url, long startOffset,
			File partFile, File finalFile) {
		this(context, url, startOffset, partFile, finalFile, -1, -1);
	}

	/**
	 * A -1 or -2 aborts the run and -3 marks it incomplete. A 0 succeeds only if the rename works,
	 * and a -4 leaves running set so that run tries again.
	 */
	private void attemptDownload() {
		try {
			int r = downloader.download();
			switch(r) {
			case -2:
			case -1:
				running = false;
				state = 3;
				break;
			case 0:
				if(partFile.renameTo(finalFile)) {
					running = false;
					state = 1;
				}
				break;
			case -3:
				running = false;
				state = 2;
				break;
			}
		}catch(Throwable t) {
		}
		
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isSuccess() {
		return state == 1;
	}
	
	public boolean isIncomplete() {
		return state == 2;
	}
	
	public boolean isAborted() {
		return state == 3;
	}
	
	public long getTotalSize() {
		return downloader.getTotalSize();
	}
	
	public long getStartOffset() {
		return downloader.getStartOffset();
	}
	
	public int getProgress() {
		return downloader.getProgress();
	}

	private Context appContext;
	private int maxAttempts = 8;
	private int maxWaitRounds = 10;
	private int attempts = 0;
	private int waitCount = 0;
	private boolean running = false;
	private File partFile;
	private File finalFile;
	// 0: running, 1: success, 2: incomplete, 3: aborted
	private int state = 0;
	private FileDownloader downloader;
	@Override
	public void run() {
		// When the network is up, every pass counts one attempt; for example, repeated -4 results
		// stop at the eighth attempt with state 3.
		while(running) {
			// a failed connectivity check still leads to a download attempt
			boolean network = true;
			try {
				// When offline it sleeps 10 s and counts a wait round, then checks again.
				// waitCount is never reset, so ten offline rounds over the task's whole life end
				// it with state 3.
				if(!NetworkUtils.isNetworkAvailable(appContext)) {
					waitCount++;
				    try {
						Thread.sleep(10000);
					} catch (Throwable e) {
					}
				}
				try {
					if(!NetworkUtils.isNetworkAvailable(appContext)) {
						network = false;
					}
				} catch (Throwable e) {
				}
			} catch (Throwable e) {
			}
			if(network) {
				try{
					++attempts;
					attemptDownload();
					// The limit is checked after each attempt, so the last permitted attempt still
					// runs before the task stops.
					if(attempts >= maxAttempts) {
						running = false;
						state = 3;
						return;
					}
					continue;
				}catch(Throwable t) {
					return;
				}
			} else {
				if(waitCount >= maxWaitRounds)  {
					running = false;
					state = 3;
					return;
				}
			}
	    }
	}

}
