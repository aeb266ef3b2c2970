/*
 * Handles a finished download on the TaskQueue: writes the stream to storage, stamps the asset's
 * updated_on with the current time, notifies subscribers, and then repeats AssetUpdateTask's
 * selection to schedule the next download. Because the stamp comes before the selection, the
 * written asset counts from zero elapsed time; with ttl 3600 it is next due in 3600 seconds.
 */
package com.obrorio.android.asset;

import android.text.format.DateUtils;

import com.obrorio.android.download.Downloader;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.TaskQueue;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

final class WriteAssetTask implements Runnable {

	private AssetManager manager;
	private String assetName;
	private InputStream stream;

	WriteAssetTask(AssetManager manager, String assetName, InputStream stream) {
		this.manager = manager;
		this.assetName = assetName;
		this.stream = stream;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void run() {
		try
		{
			manager.logger.debug("on worker result - " + assetName);

			manager.storage.write(assetName, stream);

			Asset assetConfig = (Asset)manager.assetMap.get(assetName);
			if (assetConfig != null) {
				assetConfig.setUpdatedOn(CommonUtils.currentTimeSeconds());
			}
			// Listeners are notified even when the name has no config entry, as long as
			// storage.write returns.
			manager.notifyListeners(assetName);
			// update the next check event
			TaskQueue.getInstance().checkThread();

			// The current Downloader is shut down before the next one is created.
			manager.cancelDownload();

			// find the next asset download
			Integer minRemaining = null;
			String nextAssetName = null;
			Asset nextAssetConfig = null;

			manager.logger.debug("Find the next asset download");
			Set assetNames = manager.assetMap.keySet();
			long now = CommonUtils.currentTimeSeconds();
			for (Iterator iterator = assetNames.iterator(); iterator.hasNext();) {
				String assetName = (String)iterator.next();
				// Inside this loop assetName is the loop variable, not the field that names the
				// written asset.
				Asset assetConfig2 = (Asset)manager.assetMap.get(assetName);

				// A never-updated asset ends the search with delay 0.
				if (assetConfig2.getUpdatedOn() == null) {
					manager.logger.debug("* Asset " + assetName + " was never updated, must be downloaded now!");
					minRemaining = 0;
					nextAssetName = assetName;
					nextAssetConfig = assetConfig2;
					break;
				}
				if (assetConfig2.getTtl() == null) {
					manager.logger.debug("* Asset " + assetName + " does not have ttl, it wont expire, skipping.");
					continue;
				}

				int expire = (int)(now - assetConfig2.getUpdatedOn());
				// Example: ttl 600 and an update 100 seconds ago give remaining 500; the asset
				// just written has remaining equal to its own ttl.
				int remaining = assetConfig2.getTtl() - expire;
				manager.logger.debug("* Asset " + assetName + " needs update " 
						+ DateUtils.getRelativeTimeSpanString((now + remaining) * 1000, now * 1000, 0));

				if (minRemaining == null || remaining < minRemaining) {
					minRemaining = remaining;
					nextAssetName = assetName;
					nextAssetConfig = assetConfig2;
				}
			}
			// no assets to download
			if (minRemaining == null) {
				manager.logger.debug("No assets to download.");
				return;
			}

			RetryPolicy downloadConfig = nextAssetConfig.getDownloadConfig();
			// An asset with only default retry settings falls back to the manager's policy from
			// setConfig.
			if (downloadConfig.isDefaults()) {
				manager.logger.debug("Use alternative downloader config for asset " + nextAssetName);
				downloadConfig = manager.downloaderConfig;					
			}
			manager.downloader = new Downloader(downloadConfig);
			manager.downloader.setPartialsDir(manager.partialsDir);
			manager.downloader.setListener(manager);

			String url = manager.urlResolver.buildUrl(nextAssetConfig.getUrlConfig());		
			// update download timer
			long fireAt = now + minRemaining;

			manager.logger.debug("Downloading " + nextAssetName + " from url " + url + " " 
					+ DateUtils.getRelativeTimeSpanString(fireAt * 1000, now * 1000, 0));

			// The delay is the remaining seconds; the Downloader's callback leads back here
			// through onDownloadResult and a new WriteAssetTask.
			manager.downloader.download(nextAssetName, url, minRemaining);
		}
		finally
		{
			// Closing here also covers the early return when nothing is left to download, and any
			// exception thrown by storage.write.
			CommonUtils.closeQuietly(stream);
		}
	}
}
