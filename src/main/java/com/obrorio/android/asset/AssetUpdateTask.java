/*
 * Picks the asset whose refresh is due soonest and starts a Downloader for it, with that many
 * seconds of delay, after cancelling any running download. A never-updated asset wins at once with
 * delay 0. Assets without ttl are skipped. For the others, the remaining time is ttl minus the
 * seconds since updated_on, and the smallest value wins.
 */
package com.obrorio.android.asset;

import android.text.format.DateUtils;

import com.obrorio.android.download.Downloader;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.TaskQueue;

import java.util.Iterator;
import java.util.Set;

final class AssetUpdateTask implements Runnable {

	private AssetManager manager;

	AssetUpdateTask(AssetManager manager) {
		this.manager = manager;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void run() {
		TaskQueue.getInstance().checkThread();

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
			Asset assetConfig = (Asset)manager.assetMap.get(assetName);

			// The loop stops at the first never-updated asset, so later assets are not examined.
			if (assetConfig.getUpdatedOn() == null) {
				manager.logger.debug("* Asset " + assetName + " was never updated, must be downloaded now!");
				minRemaining = 0;
				nextAssetName = assetName;
				nextAssetConfig = assetConfig;
				break;
			}
			if (assetConfig.getTtl() == null) {
				manager.logger.debug("* Asset " + assetName + " does not have ttl, it wont expire, skipping.");
				continue;
			}

			int expire = (int)(now - assetConfig.getUpdatedOn());
			// Example: ttl 3600 and an update 1000 seconds ago give remaining 2600. An overdue
			// asset gives a negative value, which still wins the minimum and is passed on as the
			// delay.
			int remaining = assetConfig.getTtl() - expire;
			manager.logger.debug("* Asset " + assetName + " needs update " 
					+ DateUtils.getRelativeTimeSpanString((now + remaining) * 1000, now * 1000, 0));

			if (minRemaining == null || remaining < minRemaining) {
				minRemaining = remaining;
				nextAssetName = assetName;
				nextAssetConfig = assetConfig;
			}
		}
		// no assets to download
		if (minRemaining == null) {
			manager.logger.debug("No assets to download.");
			return;
		}

		RetryPolicy downloadConfig = nextAssetConfig.getDownloadConfig();
		// An asset with only default retry settings uses the manager's policy from setConfig
		// instead.
		if (downloadConfig.isDefaults()) {
			manager.logger.debug("Use alternative downloader config for asset " + nextAssetName);
			downloadConfig = manager.downloaderConfig;					
		}
		// The listener is the manager, whose onDownloadResult posts WriteAssetTask, and that task
		// runs this same selection again.
		manager.downloader = new Downloader(downloadConfig);
		manager.downloader.setPartialsDir(manager.partialsDir);
		manager.downloader.setListener(manager);

		String url = manager.urlResolver.buildUrl(nextAssetConfig.getUrlConfig());		
		// update download timer
		long fireAt = now + minRemaining;

		manager.logger.debug("Downloading " + nextAssetName + " from url " + url + " " 
				+ DateUtils.getRelativeTimeSpanString(fireAt * 1000, now * 1000, 0));

		manager.downloader.download(nextAssetName, url, minRemaining);
	}
}
