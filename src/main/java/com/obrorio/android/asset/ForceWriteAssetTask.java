/*
 * Writes the given bytes to storage under the asset name, even when the asset is not in the
 * config. Only a configured asset gets updated_on set to now and its listeners notified; the
 * download schedule is not recomputed.
 */
package com.obrorio.android.asset;

import com.obrorio.android.support.CommonUtils;

import java.io.ByteArrayInputStream;

final class ForceWriteAssetTask implements Runnable {

	private AssetManager manager;
	private String assetName;
	private byte[] data;

	ForceWriteAssetTask(AssetManager manager, String assetName, byte[] data) {
		this.manager = manager;
		this.assetName = assetName;
		this.data = data;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void run() {
		manager.logger.debug("force asset rewrite - " + assetName);
		manager.logger.logValue("data", data);
		manager.storage.write(assetName, new ByteArrayInputStream(data));
		if (manager.assetMap != null && manager.assetMap.get(assetName) != null) { // there may be no config
			((Asset)manager.assetMap.get(assetName)).setUpdatedOn(CommonUtils.currentTimeSeconds());
			manager.notifyListeners(assetName);
		}
	}
}
