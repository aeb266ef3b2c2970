/*
 * Wraps one asset's entry in a ConfigStore. The values ttl, expiration_ttl, updated_on, is_valid
 * and download_strategy are read and written straight through the store. The URL and retry
 * settings are held as UrlConfig and RetryPolicy objects built from child stores when the Asset is
 * constructed. Their setters copy into the existing objects, so references returned by
 * getUrlConfig and getDownloadConfig stay tied to this asset. merge copies every setting except
 * updated_on from another Asset.
 */
package com.obrorio.android.asset;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.download.RetryPolicy;

import org.json.JSONObject;

public final class Asset extends ConfigNode {

	private UrlConfig urlConfig;
	private RetryPolicy downloadConfig;

	public Asset(ConfigStore config) {
		super(config);
		ConfigStore urlStore;
		// URL fields may sit under a "url" child object or directly on the asset's own store, and
		// both layouts are accepted.
		if (store.hasObject("url")) {
			urlStore = store.getChild("url", "{}");
		}
		else {
			urlStore = store;
		}
		urlConfig = new UrlConfig(urlStore);

		ConfigStore downloadStore = store.getChild("download", "{}");
		downloadConfig = new RetryPolicy(downloadStore);
	}

	public final void setUrlConfig(UrlConfig urlConfig) {
		this.urlConfig.copyFrom(urlConfig);
	}

	public final void merge(Asset other) {
		// Values are copied as read from the other asset, including null when it has no such key;
		// updated_on is not copied, so this asset keeps its own timestamp.
		store.putInt("ttl", other.store.getInt("ttl", null));
		store.putInt("expiration_ttl", other.store.getInt("expiration_ttl", null));
		urlConfig.copyFrom(other.urlConfig);
		downloadConfig.copyFrom(other.downloadConfig);
		setValid(other.isValid());
		store.putString("download_strategy", other.store.getString("download_strategy", null));
	}

	public final void setDownloadConfig(RetryPolicy downloadConfig) {
		this.downloadConfig.copyFrom(downloadConfig);
	}

	public final UrlConfig getUrlConfig() {
		return urlConfig;
	}

	public final void setTtl(Integer ttl) {
		store.putInt("ttl", ttl);
	}

	public final void setExpirationTtl(Integer expiration_ttl) {
		store.putInt("expiration_ttl", expiration_ttl);
	}

	/**
	 * Validity is stored by absence: a valid asset has no is_valid key and an invalid one has
	 * is_valid = 0, which isValid reads with default 1.
	 */
	public final void setValid(boolean valid) {
		if (valid) {
			store.remove("is_valid");
		}
		else {
			store.putInt("is_valid", 0);
		}
	}

	/**
	 * This method returns ttl
	 * @return returns null, if there is no key
	 */
	public final Integer getTtl() {
		return store.getInt("ttl", null);
	}

	/**
	 * This method returns expiration ttl 
	 * @return returns null, if there is no key
	 */
	public final Integer getExpirationTtl() {
		return store.getInt("expiration_ttl", null);
	}

	/**
	 * This method returns updatedOn 
	 * @return returns null, if there is no key
	 */
	public final Long getUpdatedOn() {
		return store.getLong("updated_on", null);
	}

	public final void setUpdatedOn(Long updatedOn) {
		store.putLong("updated_on", updatedOn);
	}

	public final RetryPolicy getDownloadConfig() {
		return downloadConfig;
	}

	public final boolean isValid() {
		return store.getInt("is_valid", 1) != 0;
	}

	/**
	 * Gets download strategy
	 * @return returns "default", if there is no key
	 */
	public final String getDownloadStrategy() {
		return store.getString("download_strategy", "default");
	}

	@Override
	public final JSONObject toJson() {
		return null;
	}
}
