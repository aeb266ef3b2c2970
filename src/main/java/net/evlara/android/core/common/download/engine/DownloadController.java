/*
 * Drives one download task through a set of State objects and owns the resumable worker that
 * fetches its bytes. The constructor creates the target's parent directory, derives a temp file
 * path beside the target, and builds a RetryDownloadTask that resumes from the temp file's current
 * length. run enters the first state through applyStrategy(100), and each State's enter is handed
 * this controller along with the task and listener. State instances are created lazily, at most
 * once each, under the controller's monitor and then reused, which lets applyStrategy recognise a
 * state that is already current.
 */
package net.evlara.android.core.common.download.engine;

import android.content.Context;

import java.io.File;

import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.sdk.core.download.callback.StatusCallback;
import net.evlara.android.core.common.download.state.CheckFileState;
import net.evlara.android.core.common.download.state.CompletedState;
import net.evlara.android.core.common.download.state.State;
import net.evlara.android.core.common.download.state.FailedState;
import net.evlara.android.core.common.download.state.InitState;
import net.evlara.android.core.common.download.state.PendingState;
import net.evlara.android.core.common.download.state.ProgressState;
import net.evlara.android.core.common.download.state.TrackingState;
import net.evlara.android.core.common.download.state.VerifyState;
import net.evlara.android.core.common.download.task.DownloadTask;

public class DownloadController implements Runnable {

	public DownloadController(Context context, DownloadTask task, StatusCallback statusCallback, TaskListener listener) {
		// Only the application context is kept, and it is the one passed on to states and to the
		// downloader.
		appContext = context.getApplicationContext();
		taskInfo= task;
		// The parent directory has to exist before the temp file is derived, because the temp file
		// sits in the same directory as the target.
		ensureParentDir(taskInfo.getFile());
		// Keeping the temp file next to the final file means the rename on completion happens
		// inside one directory.
		taskInfo.setTempFile(new File(taskInfo.getFile().getPath() + ".ymtf"));
		this.statusCallback = statusCallback;
		eventListener = listener;
		// The resume offset is whatever the temp file already holds, and File.length() is 0 for a
		// missing file; for example, a 4096-byte temp file makes the first request ask for bytes
		// from 4096 on.
		retryDownloader = new RetryDownloadTask(appContext, task.getUrl(), task.getTempFile().length() > 0 ? task.getTempFile().length() : 0, task.getTempFile(), task.getFile());
	}
	
	/**
	 * Creates missing parent directories only when the file itself is absent; a false result from
	 * mkdirs and any thrown error are ignored.
	 */
	private void ensureParentDir(File file) {
		try {
			if (file != null) {
				if (!file.exists()) {
					File parentFile = file.getParentFile();
					if (parentFile != null && !parentFile.exists()) {
						parentFile.mkdirs();
					}
				}
			}
		} catch (Throwable error) {
			
		}
		
	}
	
	/**
	 * Each lazy getter below builds its State on first use inside synchronized(this), so
	 * concurrent callers get the same instance.
	 */
	private State getInitStrategy() {
		synchronized (this) {
			if(initStrategy == null) {
				initStrategy = new InitState();
			}
			return initStrategy;
		}
	}
	
	private State getPendingStrategy() {
		synchronized (this) {
			if(pendingStrategy == null) {
				pendingStrategy = new PendingState();
			}
			return pendingStrategy;
		}
	}
	
	private State getProgressStrategy() {
		synchronized (this) {
			if(progressStrategy == null) {
				progressStrategy = new ProgressState();
			}
			return progressStrategy;
		}
	}
	
	private State getCheckFileStrategy() {
		synchronized (this) {
			if(checkFileStrategy == null) {
				checkFileStrategy = new CheckFileState();
			}
			return checkFileStrategy;
		}
	}
	
	private State getErrorStrategy() {
		synchronized (this) {
			if(errorStrategy == null) {
				errorStrategy = new CompletedState();
			}
			return errorStrategy;
		}
	}
	
	private State getFailedStrategy() {
		synchronized (this) {
			if(failedStrategy == null) {
				failedStrategy = new FailedState();
			}
			return failedStrategy;
		}
	}
	
	private State getVerifyStrategy() {
		synchronized (this) {
			if(verifyStrategy == null) {
				verifyStrategy = new VerifyState();
			}
			return verifyStrategy;
		}
	}
	
	private State getTrackingStrategy() {
		synchronized (this) {
			if(trackingStrategy == null) {
				trackingStrategy = new TrackingState();
			}
			return trackingStrategy;
		}
	}
	
	private InitState initStrategy;
	private PendingState pendingStrategy;
	private ProgressState progressStrategy;
	private CheckFileState checkFileStrategy;
	private CompletedState errorStrategy;
	private FailedState failedStrategy;
	private VerifyState verifyStrategy;
	private TrackingState trackingStrategy;
	/**
	 * The state most recently entered; applyStrategy compares against it to skip entering the same
	 * state twice.
	 */
	private State currentStrategy;
	private Context appContext;
	private RetryDownloadTask retryDownloader;
	/**
	 * Maps the codes 100 to 107 to the getters in the switch, and any other code leaves toUse null
	 * so nothing happens.
	 */
	public void applyStrategy(int strategyConfig) {
		if(currentStrategy != null && currentStrategy.equals(strategyConfig)) {
		}
		State toUse = null;
		switch(strategyConfig) {
		case 100:
			toUse = getInitStrategy();
			break;
		case 101:
			toUse = getPendingStrategy();
			break;
		case 102:
			toUse = getProgressStrategy();
			break;
		case 103:
			toUse = getCheckFileStrategy();
			break;
		case 104:
			toUse = getErrorStrategy();
			break;
		case 105:
			toUse = getVerifyStrategy();
			break;
		case 106:
			toUse = getTrackingStrategy();
			break;
		case 107:
			toUse = getFailedStrategy();
			break;
		}
		// Because the getters return cached instances, applyStrategy(102) called twice enters
		// ProgressState once and makes the second call a no-op.
		if(toUse != null && !toUse.equals(currentStrategy)) {
			// currentStrategy is assigned before enter runs, so a nested applyStrategy made during
			// enter compares against the new state.
			currentStrategy = toUse;
			currentStrategy.enter(appContext, this, taskInfo, eventListener);
		}
	}
	

	@Override
	public void run() {
		try{
			// Starts the state machine at code 100, InitState, and swallows anything thrown so the
			// executor thread is not killed.
			applyStrategy(100);
		}catch(Throwable t) {
		}
	}
	
	private DownloadTask taskInfo;
	private StatusCallback statusCallback;
	private TaskListener eventListener;
	/**
	 * Submits the retry downloader to the shared executor, rebuilding it from the temp file's
	 * length if it is null. It returns true once submission was attempted, and DownloadExecutor
	 * discards Exceptions, so true does not prove the task was queued.
	 */
	public boolean startTask() {
		try {
			if(retryDownloader != null) {
				DownloadExecutor.execute(retryDownloader);
			} else {
				retryDownloader = new RetryDownloadTask(appContext, taskInfo.getUrl(), taskInfo.getTempFile().length() > 0 ? taskInfo.getTempFile().length() : 0, taskInfo.getTempFile(), taskInfo.getFile());
				DownloadExecutor.execute(retryDownloader);
			}
			return true;
		} catch(Throwable t) {
		}
		return false;
	}
	
	/**
	 * True only when the temp file exists and was modified less than 16 seconds ago; for example,
	 * a write 5 s ago gives true and one 20 s ago gives false. Any error gives false.
	 */
	public boolean hasRecentPartFile() {
		try {
			if (getPartFile() != null) {
				if (getPartFile().exists()) {
					if (System.currentTimeMillis() - getPartFile().lastModified() < 16000L) {
						return true;
					}
				}
			}
		} catch (Throwable error) {
				
		}
		return false;
	}
	
	public File getFinalFile() {
		return taskInfo.getFile();
	}
	
	public File getPartFile() {
		return taskInfo.getTempFile();
	}
	
	public DownloadTask getTaskInfo() {
		return taskInfo;
	}
	
	public RetryDownloadTask getRetryDownloader() {
		return retryDownloader;
	}
	
	public StatusCallback getStatusCallback() {
		return statusCallback;
	}

	/**
	 * The hash follows the task, so two controllers built for the same task hash alike.
	 */
	@Override
	public int hashCode() {
		if(taskInfo != null) {
			return taskInfo.hashCode();
		}
		return super.hashCode();
	}
}
