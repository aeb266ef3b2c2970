/*
 * Runs on the TaskQueue thread to delete the stored data of assets whose expiration has passed,
 * then reschedules itself as the manager's cleanupTask. An asset expires when updated_on plus
 * expiration_ttl, both in seconds, is at or before the current time. Assets missing either value
 * never expire.
 */
package com.obrorio.android.asset;

import android.text.format.DateUtils;

import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.TaskQueue;

import java.util.Iterator;
import java.util.Map;

final class AssetCleanupTask implements Runnable {

	private AssetManager manager;

	AssetCleanupTask(AssetManager manager) {
		this.manager = manager;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void run() {
		TaskQueue.getInstance().checkThread();
		// cleanup expired assets
		if (manager.assetMap == null || manager.storage == null)
			manager.logger.debug("Skip assets cleanup");
		else {
			manager.logger.debug("Assets cleanup");
			Map assets = manager.assetMap;
			for (Iterator iterator = assets.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry)iterator.next();
				Asset asset = (Asset)entry.getValue();
				String assetName = (String)entry.getKey();
				// check expiration
				if (asset.getExpirationTtl() == null || asset.getUpdatedOn() == null) {
					manager.logger.debug("* Asset " + assetName + " do not expire");
					continue;
				}

				int expirationTtl = asset.getExpirationTtl();
				long updatedOn = asset.getUpdatedOn();
				long now = CommonUtils.currentTimeSeconds();		
				manager.logger.debug("* Asset " + assetName + " expires " + DateUtils.getRelativeTimeSpanString((expirationTtl + updatedOn) * 1000, now * 1000, 0));
				// For example, updatedOn 1000 and expirationTtl 300 expire once now reaches 1300.
				// Only the stored data is deleted; the entry stays in assetMap.
				if (expirationTtl + updatedOn <= now) {
					manager.storage.delete(assetName);
					manager.logger.debug("*** Delete expired asset " + assetName);
				}
			}
		}

		// update next check event
		TaskQueue.getInstance().removeTask(manager.cleanupTask);
		long cleanupInterval = 600000;
		TaskQueue.getInstance().postDelayed(manager.cleanupTask, cleanupInterval);
	}
}
