/*
 * Keeps downloaded asset data current. A map from asset name to Asset config decides what to fetch
 * and when, AssetStorage holds the bytes, and a single downloader field is cancelled by every task
 * before it is replaced. setConfig installs a copied map and posts AssetUpdateTask, which starts a
 * delayed download of the asset due soonest. The Downloader calls back onDownloadResult, which
 * posts WriteAssetTask to store the data, stamp updated_on, notify subscribers and schedule the
 * next download. AssetCleanupTask repeats on its own schedule to delete expired data. Most public
 * methods check that they run on the TaskQueue thread.
 */
package com.obrorio.android.asset;

import com.obrorio.android.download.Downloader;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.support.TaskQueue;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * handles asset delivery & storage, and downloaders
 * assets download is based on ttl
 *
 */


public final class AssetManager implements Downloader.DownloadListener {

	/**
	 * Maps asset name to Asset; it stays null until the first setConfig, and the tasks and getters
	 * test for that.
	 */
	Map assetMap;
	/**
	 * Created once and reused, so the same instance can be removed from the TaskQueue before it is
	 * posted again; updateTask follows the same rule.
	 */
	Runnable cleanupTask; 
	public interface AssetListener {
		void onAssetUpdated(String assetName);
	}
	private Runnable updateTask;
	File partialsDir;
	/**
	 * Maps asset name to a LinkedList of AssetListener; subscribeOnAssetUpdated fills it and
	 * notifyListeners reads it.
	 */
	private HashMap listeners; 	
	ObrorioLogger logger;

	UrlBuilder urlResolver;
	AssetStorage storage;
	Downloader downloader;
	/**
	 * Fallback retry policy for assets whose own download config is all defaults; it holds a copy
	 * of the policy passed to setConfig.
	 */
	RetryPolicy downloaderConfig;

	public AssetManager(UrlBuilder urlResolver, AssetStorage storage) {
		TaskQueue.getInstance().checkThread();
		listeners = new HashMap();
		cleanupTask = new AssetCleanupTask(this);			
		updateTask = new AssetUpdateTask(this);
		logger = ObrorioLogger.getRoot().getChild(this);

		this.urlResolver = urlResolver;
		this.storage = storage;

		if (urlResolver != null && storage != null)
			logger.debug("created");
		else
			logger.error("no services were provided");

		// The first cleanup runs synchronously and schedules the next one; with no config yet it
		// only logs a skip.
		cleanupTask.run();
	}

	public final void setPartialsTmpDir(File partialsTmpDir) {
		logger.debug("setPartialsTmpDir " + partialsTmpDir.getAbsolutePath());
		this.partialsDir = partialsTmpDir;
	}

	// forces an asset to be rewritten with the given data
	public final void forceWriteAsset(String assetName, byte[] data) {
		TaskQueue.getInstance().post(new ForceWriteAssetTask(this, assetName, data));
	}

	// forces an asset to be downloaded again
	public final void forceDownload(String assetName) {
		TaskQueue.getInstance().post(new ForceDownloadTask(this, assetName));
	}

	/**
	 * Skip if updating the same config and policy 
	 * cancel current downloads and downloads new ones
	 */
	public final void setConfig(Map newAssetConfig, RetryPolicy config) {
		TaskQueue.getInstance().checkThread();

		// The maps count as the same only when both are null, or when they have equal size and
		// each old key maps to an equal Asset in the new map.
		boolean isSameConfig = false;
		if (assetMap == null && newAssetConfig == null)
			isSameConfig = true;
		else if  (assetMap == null && newAssetConfig != null || assetMap != null && newAssetConfig == null);
		else if  (assetMap != null || newAssetConfig != null) {
			if (assetMap.size() != newAssetConfig.size())
				isSameConfig = false;
			else {
				isSameConfig = true;
				for (Iterator iterator = assetMap.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry oldEntry = (Map.Entry)iterator.next();
					Asset newAsset = (Asset)newAssetConfig.get(oldEntry.getKey());
					Asset oldAsset = (Asset)oldEntry.getValue();
					if (newAsset == null || !newAsset.equals(oldAsset)) {
						isSameConfig = false;	
						break;
					}
				}
			}
		}

		// A change in either the maps or the retry policy triggers a reload. Passing a null config
		// while one is stored counts as a change, yet the stored policy is kept, because only a
		// non-null config is copied.
		if (isSameConfig && ((config == null && downloaderConfig == null) || (config != null && config.equals(downloaderConfig)))) {
			logger.debug("setConfig nothing to do");
			return;
		}
		logger.debug("setConfig init");

		cancelDownload();

		// Delete assets that are not included in new config
		if (assetMap != null) {
			Set assetKeys = assetMap.keySet();
			Set newAssetKeys = newAssetConfig.keySet();
			Iterator assetKeysIterator = assetKeys.iterator();
			while (assetKeysIterator.hasNext()) {
				String assetKey = (String)assetKeysIterator.next();	
				if (!newAssetKeys.contains(assetKey)) {
					logger.debug("Delete asset - not on config anymore - " + assetKey);
					storage.delete(assetKey);
				}
			}
		}

		// Cleanup runs against the old map before it is replaced, deleting expired data and
		// rescheduling the next check.
		cleanupTask.run();
		// The new map and its Asset objects are built from each entry's store.copy, so the map
		// itself is not shared with the caller.
		assetMap = copyAssets(newAssetConfig);
		if (config != null) {
			this.downloaderConfig = config.copy();
		}
		// An empty config posts no update task, so no download is scheduled.
		if (newAssetConfig.size() == 0) {
			logger.debug("setConfig Config is empty, skip");
		} else {
			TaskQueue.getInstance().removeTask(updateTask);
			TaskQueue.getInstance().post(updateTask);
		}
	}
	private static Map copyAssets(Map assets) {
		HashMap map = new HashMap();
		for (Iterator iterator = assets.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry oldEntry = (Map.Entry)iterator.next();
			Asset oldAsset = (Asset)oldEntry.getValue();
			Asset newAsset = new Asset(oldAsset.store.copy((JSONObject)null));
			map.put((String)oldEntry.getKey(), newAsset);
		}
		return map;
	}

	/**
	 * Cancels the active download, shuts the Downloader down and drops it; with no downloader it
	 * does nothing.
	 */
	public final void cancelDownload() {
		TaskQueue.getInstance().checkThread();
		if (downloader != null) {
			downloader.cancel();
			downloader.shutdown();
			downloader = null;
		}
	}

	/**
	 * The same listener may be added more than once and is then notified once per addition.
	 */
	public final void subscribeOnAssetUpdated(String assetName, AssetListener listener) {
		TaskQueue.getInstance().checkThread();
		logger.debug("subscribeOnAssetUpdated " + assetName + " " + listener);
		LinkedList listenerList = (LinkedList)listeners.get(assetName);
		if (listenerList == null) {
			listenerList = new LinkedList();
			listeners.put(assetName, listenerList);
		}
		listenerList.add(listener);
	}

	// worker callbacks

	@Override
	public final boolean onDownloadResult(String assetName, InputStream data) { 
		// This callback does not check the thread, so the write is posted to the TaskQueue. Null
		// data is only logged, so no WriteAssetTask runs and no next download is scheduled from
		// this path. The method always returns true.
		if (data == null) {
			logger.logValue("data", null);
		} else {
			TaskQueue.getInstance().post(new WriteAssetTask(this, assetName, data));
		}
		return true;
	}	

	/**
	 * Listeners run synchronously on the TaskQueue thread in subscription order; a name with no
	 * subscribers is ignored.
	 */
	protected final void notifyListeners(String assetName) {
		TaskQueue.getInstance().checkThread();
		logger.debug("notifyListeners " + assetName);
		LinkedList listenerList = (LinkedList)listeners.get(assetName);
		if (listenerList != null) {
			for (Iterator iterator = listenerList.iterator(); iterator.hasNext();) {
				AssetListener listener = (AssetListener)iterator.next();
				listener.onAssetUpdated(assetName);
			}
		}	
	}

	/**
	 * Returns null when there is no config, no such asset, or an asset that was never updated.
	 */
	public final Long getAssetUpdatedOn(String assetName) {
		if (assetMap == null)
			return null;

		Asset asset = (Asset)assetMap.get(assetName);
		if (asset == null)
			return null;

		return asset.getUpdatedOn();
	}

	public final byte[] getAssetBytes(String assetName) {
		TaskQueue.getInstance().checkThread();
		return storage.read(assetName);
	}
	/**
	 * Returns null rather than a File that does not exist yet.
	 */
	public final File getAssetFile(String assetName) {
		TaskQueue.getInstance().checkThread();
		
		File f = storage.getFile(assetName);		
		if (f.exists()) {
			return f;
		}
		return null;
	}

	public final boolean hasAsset(String assetName) {
		TaskQueue.getInstance().checkThread();

		return storage.exists(assetName);
	}

	/**
	 * Backing store for asset bytes, keyed by asset name.
	 */
	public interface AssetStorage {
		void write(String filename, InputStream stream);
		byte[] read(String filename);
		File getFile(String filename);
		void delete(String fileName);
		boolean exists(String fileName);
	}
}
