/*
 * Cancels any running download and starts an immediate download of one named asset, with zero
 * delay and a Downloader built from a null policy rather than the asset's retry settings. Nothing
 * happens when there is no config or the name is unknown.
 */
package com.obrorio.android.asset;

import com.obrorio.android.download.Downloader;

final class ForceDownloadTask implements Runnable {

	private AssetManager manager;
	private String assetName;

	ForceDownloadTask(AssetManager manager, String assetName) {
		this.manager = manager;
		this.assetName = assetName;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void run() {
		manager.logger.debug("force download - " + assetName);

		// there may be no config yet
		Asset assetConfig = manager.assetMap == null ? null : (Asset)manager.assetMap.get(assetName);
		if (assetConfig != null) {
			manager.cancelDownload();
			manager.downloader = new Downloader(null);
			manager.downloader.setPartialsDir(manager.partialsDir);
			manager.downloader.setListener(manager);

			String url = manager.urlResolver.buildUrl(assetConfig.getUrlConfig());		
			// no delay, force update
			manager.downloader.download(assetName, url, 0.0);		    
		}	    	    	
	}
}
