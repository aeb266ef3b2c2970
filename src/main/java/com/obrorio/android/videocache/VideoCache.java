/*
 * Keeps the bookkeeping for cached videos. Each URL to download becomes a video-strategy Asset,
 * held both in the config AssetStore and in the entries map. Every change is handed to the
 * AssetManager through setConfig, and the AssetManager owns the files. Callers pass url-to-expiry
 * maps to downloadVideos, read files back through getVideoFile, and can swap in a new config with
 * updateConfig, which keeps entries scheduled here. New URLs are added only while entries holds
 * fewer than 10, and room is made only by dropping expired URLs that are no longer requested.
 * Every public method first calls checkThread on the shared TaskQueue.
 */
package com.obrorio.android.videocache;

import com.obrorio.android.asset.Asset;
import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.asset.AssetStore;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.storage.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class VideoCache {
    private static final String FONT_URL = System.getProperty("obrorio.static.base", "https://static.example") + "/static3/css/fonts/font-awesome/fontawesome-webfont.ttf";
    private AssetStore config = new AssetStore((ConfigStore) null);
    /**
     * Maps each URL to the Asset read back from config, and is the map that setConfig receives.
     */
    private Map entries = new HashMap();
    private AssetManager store;
    private RetryPolicy settings;
    private ObrorioLogger logger =
            ObrorioLogger.getRoot().getChild(this);

    public VideoCache(UrlBuilder urlFactory, AssetManager.AssetStorage storage, File destinationDir) {
        TaskQueue.getInstance().checkThread();
        this.store = new AssetManager(urlFactory, storage);
        this.store.setPartialsTmpDir(destinationDir);
    }

    /**
     * Registers one URL for download. The asset is valid, carries the given TTL and is tagged with
     * the video strategy, which updateConfig later filters on. A null TTL means evictExpired never
     * removes it. The map stores what config.getAsset returns rather than the local object.
     */
    private void scheduleDownload(String url, Integer expirySeconds) {
        UrlConfig urlConfig = new UrlConfig(null);
        urlConfig.setUrl(url);
        Asset asset = new Asset(null);
        asset.setValid(true);
        asset.setExpirationTtl(expirySeconds);
        asset.setUrlConfig(urlConfig);
        asset.store.putString("download_strategy", "video");
        this.config.putAsset(url, asset);
        this.entries.put(url, this.config.getAsset(url));
    }

    /**
     * Drops entries until fewer than 10 remain or the iterator runs out. It skips URLs still in
     * currentVideoSet and any asset lacking updatedOn or TTL. Example: updatedOn 1000, TTL 600 and
     * now 1700 give 1600 < 1700, so the asset leaves both config and the map. Returns whether
     * there is room for one more entry.
     */
    private boolean evictExpired(Set currentVideoSet) {
        Iterator it = this.entries.entrySet().iterator();

        while (this.entries.size() >= 10 && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String url = (String) entry.getKey();
            if (!currentVideoSet.contains(url)) {
                Asset asset = (Asset) entry.getValue();
                if (asset.getUpdatedOn() != null && asset.getExpirationTtl() != null && asset.getUpdatedOn() + asset.getExpirationTtl() < CommonUtils.currentTimeSeconds()) {
                    this.config.removeAsset(url);
                    it.remove();
                }
            }
        }
        return this.entries.size() < 10;
    }

    public File getVideoFile(String url) {
        TaskQueue.getInstance().checkThread();
        Asset asset = this.config.getAsset(url);
        // Returns null when the URL is unknown or has been marked invalid; otherwise the
        // AssetManager decides what file, if any, is returned.
        return asset != null && asset.isValid() ? this.store.getAssetFile(url) : null;
    }

    public void downloadFontAwesome() {
        TaskQueue.getInstance().checkThread();
        if (getFontAwesomeFile() != null) {
            logger.debug("font awesome already downloaded, skip");
            return;
        }
        this.logger.debug("downloadFontAwesome");
        // With a null TTL the font is never chosen by expiry-based eviction.
        this.scheduleDownload(FONT_URL, null);
        this.store.setConfig(this.entries, this.settings);
    }

    public void downloadVideos(Map url) {
        TaskQueue.getInstance().checkThread();
        this.logger.debug("downloadVideo url " + url);
        int validAssets = 0;

        Map.Entry entry;
        boolean isDown;
        Asset asset;
        // The first pass only touches URLs that are already tracked. Their TTL is refreshed, and
        // updatedOn becomes now when a file exists or null when it does not, which keeps them out
        // of eviction until a file appears. validAssets counts these tracked URLs.
        for (Iterator iterator = url.entrySet().iterator(); iterator.hasNext(); validAssets = isDown ? validAssets + 1 : validAssets) {
            entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Integer expirySeconds = (Integer) entry.getValue();
            asset = (Asset) this.entries.get(entry.getKey());
            isDown = false;
            if (asset != null) {
                isDown = true;
                asset.setExpirationTtl(expirySeconds);
                if (this.store.getAssetFile(key) != null) {
                    asset.setUpdatedOn(CommonUtils.currentTimeSeconds());
                } else {
                    asset.setUpdatedOn(null);
                }
            }
        }

        Iterator it = url.entrySet().iterator();

        // validAssets does not change in this loop, so the loop is skipped entirely when every
        // requested URL is already tracked. Example: 3 requested, 1 tracked and 10 entries held
        // means each of the 2 new URLs first calls evictExpired, with all requested URLs exempt
        // from eviction.
        while (validAssets < url.size() && it.hasNext()) {
            Map.Entry entry1 = (Map.Entry) it.next();
            String key = (String) entry1.getKey();
            if (!this.entries.containsKey(key)) {
                Integer expirySeconds = (Integer) entry1.getValue();
                // stop scheduling once no room can be made
                if (this.entries.size() >= 10 && !this.evictExpired(url.keySet())) {
                    break;
                }
                this.scheduleDownload(key, expirySeconds);
            }
        }

        // The whole map is handed over even when nothing new was scheduled, so refreshed TTL and
        // updatedOn values are passed along too.
        this.store.setConfig(this.entries, this.settings);
    }

    public File getFontAwesomeFile() {
        TaskQueue.getInstance().checkThread();
        return this.store.getAssetFile(FONT_URL);
    }

    public void markVideoInvalid(String url) {
        TaskQueue.getInstance().checkThread();
        Asset asset = this.config.getAsset(url);
        if (asset == null) {
            this.logger.error("cannot find asset for the video, should never happen");
            this.logger.debug("loggerurl " + url);
        } else {
            this.logger.debug("set video is valid url " + url);
            // Only the valid flag changes, after which getVideoFile returns null for this URL. No
            // file is removed here.
            asset.setValid(false);
        }
    }

    public void updateConfig(AssetStore config, RetryPolicy settings) {
        TaskQueue.getInstance().checkThread();
        if (config == null) {
            this.logger.debug("null config, skip");
        } else {
            // Rebuilds only when config differs, or when settings is non-null and differs. An
            // equal config with null settings counts as unchanged.
            if (!config.equals(this.config) || settings != null && !settings.equals(this.settings)) {
                this.logger.debug("new config");
                Map oldEntries = this.entries;
                this.config = config == null ? null : new AssetStore(config.store.fromJson(null));
                this.settings = settings == null ? null : settings.copy();
                this.entries = new HashMap();
                // The new entries start with every asset in the new config whose download strategy
                // is video.
                Iterator it = this.config.getAssetNames().iterator();

                String name;
                while (it.hasNext()) {
                    name = (String) it.next();
                    Asset key = this.config.getAsset(name);
                    if (key.getDownloadStrategy().equals("video")) {
                        this.entries.put(name, key);
                    }
                }

                // Each previously tracked asset is then written back into the new config,
                // overriding any asset of the same name. Scheduled downloads, the font, their
                // valid flags and their timestamps therefore carry over.
                it = oldEntries.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    name = (String) entry.getKey();
                    Asset asset = (Asset) entry.getValue();
                    this.config.putAsset(name, asset);
                    this.entries.put(name, this.config.getAsset(name));
                }

                this.store.setConfig(this.entries, settings);
            } else {
                this.logger.debug("config did not change, skip");
            }
        }
    }
}
