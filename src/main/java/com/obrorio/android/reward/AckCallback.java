/*
 * Receives the body of the rewards ack download, reads it as text and hands it to AckReplyTask on
 * the executor. Each exit path also posts a ClearAckTask, so the manager's ack downloader is
 * released whether or not the ack succeeded.
 */
package com.obrorio.android.reward;

import com.obrorio.android.download.Downloader;
import com.obrorio.android.support.TaskQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class AckCallback implements Downloader.DownloadListener {
	final RewardManager manager;

	AckCallback(RewardManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean onDownloadResult(String responseUrl, InputStream is) {
		// A null stream counts as failure: nothing is read, and false is returned.
		if (is == null) {
			manager.log.error("unable to ack");
			TaskQueue.getInstance().post(new ClearAckTask(this.manager));
			return false;
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Lines are joined with no separator, so a body of "1\n" becomes "1", which
			// AckReplyTask compares exactly.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (IOException ioe) {
			manager.log.logError(ioe);
			TaskQueue.getInstance().post(new ClearAckTask(this.manager));
			return false;
		}
		String lines = sb.toString();
		RewardManager.getExecutor().post(new AckReplyTask(this, lines));
		TaskQueue.getInstance().post(new ClearAckTask(this.manager));
		return true;
	}
}
