/*
 * Builds one Asset for each top-level key of a ConfigStore when constructed, each wrapping that
 * key's child store, and caches them in a map by asset name. putAsset merges new values into the
 * cached Asset, or first creates one on a fresh child store, so every update goes through an
 * Asset's store. getAssetsByStrategy filters the cached assets by download strategy.
 */
package com.obrorio.android.asset;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AssetStore extends ConfigNode {

	private HashMap assets;

	public AssetStore(ConfigStore config) {
		super(config);
		assets = new HashMap();
		loadAssets();
	}

	private void loadAssets() {
		for (String assetName : (Set<String>) store.keys()) {
			Asset asset = new Asset(store.getChild(assetName, "{}"));
			assets.put(assetName, asset);
		}
	}

	public final Asset getAsset(String assetName) {
		return (Asset) assets.get(assetName);
	}

	/**
	 * put asset to cache and to localStore
	 * update asset with same key if it already exist
	 * @param assetName is asset id
	 * @param newAsset is asset
	 */
	public final void putAsset(String assetName, Asset newAsset) {
		Asset asset = (Asset) assets.get(assetName);
		if (asset != null) {
			asset.merge(newAsset);
		}
		else {
			asset = new Asset(store.getChild(assetName, "{}"));
			asset.merge(newAsset);
			assets.put(assetName, asset);
		}    	
	}

	@Override
	public final JSONObject toJson() {
		return null;
	}

	public final Map getAssetsByStrategy(String strategy) {
		HashMap result = new HashMap();
		for (Iterator iterator = assets.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Asset asset = (Asset)entry.getValue();
			// Assets with no download_strategy key report "default" and so are returned for
			// strategy "default".
			if ( (asset.getDownloadStrategy() == null && (strategy == null || strategy.equals("default"))) ||
					asset.getDownloadStrategy() != null && asset.getDownloadStrategy().equals(strategy) ) {
				result.put(entry.getKey(),entry.getValue());
			}
		}
		return result;
	}
	/**
	 * Returns the live key set of the cache, not a copy.
	 */
	public final Set getAssetNames() {
		return assets.keySet();
	}
	/**
	 * Removes the asset from both the cache and the backing store.
	 */
	public final void removeAsset(String assetName) {
		assets.remove(assetName);
		store.remove(assetName);
	}
}
