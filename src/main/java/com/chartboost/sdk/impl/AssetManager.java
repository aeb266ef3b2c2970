/*
 * Decides, for each template manifest and each impression, whether every file it names is already
 * cached under the storage root. When all files are present, the impression's TemplateLoader goes
 * to the executor. Template manifests come in through registerTemplateManifest and impressions
 * through requestTemplate. registerFile then reports each file that lands and moves waiters
 * forward, while updateTemplatesFromCache rebuilds the whole state from disk whenever the storage
 * hands out a different directories object or trimming deletes files. Errors reach the handler as
 * TemplateLoader objects with their error field set. The class also reports cached templates,
 * package files and videos as JSON, and trims the disk cache.
 */
package com.chartboost.sdk.impl;

import android.os.Handler;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Libraries.CBUtility;
import com.chartboost.sdk.Model.CBError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps, under this instance's monitor, which asset files under directories.root are still
 * missing. It does this for each template id and for each impression, using pairs of inverse maps:
 * waiter to missing paths, and path to waiters. Paths have the form <type>/<name>. Every method
 * that touches the maps synchronizes on this, so any new access must hold the same lock.
 */
public class AssetManager {
    /**
     * Receives each TemplateLoader whose files are all present, from requestTemplate or
     * registerFile. execute is called while this instance's monitor is held.
     */
    private final Executor executor;
    /**
     * Read with get() at each use, so a config set into the reference later applies from the next
     * call on.
     */
    private final AtomicReference<com.chartboost.sdk.Model.SdkConfig> configRef;
    private final com.chartboost.sdk.Libraries.FileCache storage = new com.chartboost.sdk.Libraries.FileCache(true);
    /**
     * Snapshot of storage.getDirectories() taken at the last rebuild. Methods compare it by
     * reference (!=) with the current value, so any new directories object, even one with equal
     * paths, forces a full rescan.
     */
    private com.chartboost.sdk.Libraries.CacheDirectories directories;
    /**
     * Obtained from CBUtility.c(). Loaders that carry an error are posted here instead of going to
     * the executor.
     */
    private final Handler handler;
    /**
     * Blocks nested rebuilds. updateTemplatesFromCache calls registerTemplateManifest,
     * registerFile and requestTemplate, and each of those can call it again on the same thread.
     * The monitor is reentrant, so only this flag stops the nesting.
     */
    private boolean updatingFromCache;
    private final com.chartboost.sdk.Tracking.EventTracker tracker;
    /**
     * Template ids whose files were all present at the last check. registerTemplateManifest
     * removes an id here before filing it again, and registerFile moves an id here only when it
     * leaves missingAssetsByTemplate.
     */
    private final Set<String> pendingTemplates;
    private final Map<String, Set<String>> missingAssetsByTemplate;
    private final Map<String, Set<String>> templatesByMissingAsset;
    /**
     * Keyed by object identity, so two distinct Impression objects that compare equal are tracked
     * separately.
     */
    private final Map<com.chartboost.sdk.Model.Impression, Set<String>> missingAssetsByImpression;
    /**
     * Each value set is built on an IdentityHashMap, so it matches impressions by identity just as
     * the key maps do.
     */
    private final Map<String, Set<com.chartboost.sdk.Model.Impression>> impressionsByAsset;
    /**
     * TemplateLoader objects built by requestTemplate that wait for files, keyed by impression
     * identity. Each one is removed when registerFile runs it, when failPendingLoads fails it, or
     * when a rebuild re-requests it.
     */
    private final Map<com.chartboost.sdk.Model.Impression, TemplateLoader> pendingLoads;

    /**
     * Builds empty maps and then scans the disk synchronously on the calling thread.
     * pendingTemplates and the template maps therefore reflect files already cached before the
     * first request arrives.
     */
    public AssetManager(Executor executor, AtomicReference<com.chartboost.sdk.Model.SdkConfig> configRef, com.chartboost.sdk.Tracking.EventTracker tracker) {
        this.handler = CBUtility.c();
        this.updatingFromCache = false;
        this.executor = executor;
        this.configRef = configRef;
        this.tracker = tracker;
        this.pendingTemplates = new HashSet();
        this.missingAssetsByTemplate = new HashMap();
        this.templatesByMissingAsset = new HashMap();
        this.missingAssetsByImpression = new IdentityHashMap();
        this.impressionsByAsset = new HashMap();
        this.pendingLoads = new IdentityHashMap();
        this.directories = this.storage.getDirectories();
        updateTemplatesFromCache();
    }

    /**
     * Sets ASSETS_DOWNLOAD_FAILURE on every waiting TemplateLoader and posts it to the handler, then forgets
     * all missing-asset bookkeeping. pendingTemplates is kept, so templates already complete are
     * still reported.
     */
    void failPendingLoads() {
        synchronized (this) {
            for (TemplateLoader loader : this.pendingLoads.values()) {
                loader.error = CBError.CBImpressionError.ASSETS_DOWNLOAD_FAILURE;
                // The post only queues the loader; it runs later on the handler's thread, after
                // the maps below are already cleared.
                this.handler.post(loader);
            }
            // Clearing after posting means a later registerFile for any of these paths finds no
            // waiter and executes nothing.
            this.missingAssetsByTemplate.clear();
            this.templatesByMissingAsset.clear();
            this.missingAssetsByImpression.clear();
            this.impressionsByAsset.clear();
            this.pendingLoads.clear();
        }
    }

    /**
     * The manifest needs a non-empty "template", a non-empty "elements" array and at least one
     * "html" element with no param. Otherwise a TemplateLoader carrying ERROR_LOADING_WEB_VIEW is posted to
     * the handler. A missing key makes getString or getJSONArray throw, and the catch below posts
     * the same error. Failures go to the handler, while a ready TemplateLoader goes to the executor.
     */
    void requestTemplate(com.chartboost.sdk.Model.Impression impression, JSONObject manifest) {
        // One error value is shared by every failure path below.
        CBError.CBImpressionError error = CBError.CBImpressionError.ERROR_LOADING_WEB_VIEW;
        synchronized (this) {
            try {
                try {
                    // The cache directories changed since the last scan, so rebuild the state first
                    if (this.directories != this.storage.getDirectories()) {
                        updateTemplatesFromCache();
                    }
                    // getString throws when "template" is absent, and the catch below then posts
                    // the error.
                    String templateId = manifest.getString("template");
                    if (templateId.equals("")) {
                        CBLogging.logError("AssetManager", "Template manifest does not have a templateId");
                        if (error != null) {
                            TemplateLoader loader = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                            loader.error = error;
                            this.handler.post(loader);
                            return;
                        }
                        return;
                    }
                    JSONArray elements = manifest.getJSONArray("elements");
                    int count = elements.length();
                    if (count == 0) {
                        CBLogging.logError("AssetManager", "Template manifest does not have any elements");
                        if (error != null) {
                            TemplateLoader loader2 = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                            loader2.error = error;
                            this.handler.post(loader2);
                            return;
                        }
                        return;
                    }
                    Set<String> missingAssets = new HashSet<>();
                    Map<String, String> assets = new HashMap<>();
                    String htmlElement = null;
                    int i = 0;
                    // optString returns "" for absent keys. Example:
                    // {type:"html",name:"index.html"} sets htmlElement and checks
                    // "html/index.html". {type:"param",param:"title",value:"Hi"} maps title to Hi
                    // and is never checked on disk. {type:"images",name:"a.png",param:"logo"} maps
                    // logo to a.png and checks "images/a.png".
                    while (i < count) {
                        JSONObject element = elements.getJSONObject(i);
                        String type = element.optString("type");
                        String name = element.optString("name");
                        String value = element.optString("value");
                        String param = element.optString("param");
                        // Only an element with an empty param can become the html element. If
                        // there are several, the last one in the array wins.
                        if (param.isEmpty()) {
                            if (type.equals("html")) {
                                htmlElement = name;
                            }
                        } else if (type.equals("param")) {
                            assets.put(param, value);
                        } else {
                            assets.put(param, name);
                        }
                        // Every non-"param" element, the html one included, must exist as
                        // <type>/<name> under root before the load can run.
                        if (!type.equals("param")) {
                            String path = type + "/" + name;
                            File asset = new File(this.directories.root, path);
                            if (!asset.exists()) {
                                missingAssets.add(path);
                            }
                        }
                        i++;
                    }
                    if (htmlElement == null) {
                        CBLogging.logError("AssetManager", "Template manifest does not have an html element");
                        if (error != null) {
                            TemplateLoader loader3 = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                            loader3.error = error;
                            this.handler.post(loader3);
                            return;
                        }
                        return;
                    }
                    // A repeat request for the same impression first removes it from every path it
                    // waited on before. Paths the new manifest no longer lists therefore stop
                    // counting it as a waiter.
                    Set<String> oldMissingAssets = this.missingAssetsByImpression.remove(impression);
                    if (oldMissingAssets != null) {
                        for (String asset2 : oldMissingAssets) {
                            Set<com.chartboost.sdk.Model.Impression> impressionsForAsset = this.impressionsByAsset.get(asset2);
                            if (impressionsForAsset != null && impressionsForAsset.remove(impression) && impressionsForAsset.isEmpty()) {
                                this.impressionsByAsset.remove(asset2);
                            }
                        }
                    }
                    // An impression with nothing missing gets no entry in either impression map.
                    if (!missingAssets.isEmpty()) {
                        for (String asset3 : missingAssets) {
                            Set<com.chartboost.sdk.Model.Impression> impressions = this.impressionsByAsset.get(asset3);
                            if (impressions == null) {
                                impressions = Collections.newSetFromMap(new IdentityHashMap());
                                this.impressionsByAsset.put(asset3, impressions);
                            }
                            impressions.add(impression);
                        }
                        this.missingAssetsByImpression.put(impression, missingAssets);
                    }
                    // Run the loader now if every asset is cached, otherwise wait for registerFile
                    TemplateLoader loader4 = new TemplateLoader(impression, manifest, new File(this.directories.html, htmlElement), assets, this.handler);
                    if (missingAssets.isEmpty()) {
                        this.executor.execute(loader4);
                    } else {
                        // If this impression already has a waiting loader, put replaces the old
                        // one.
                        this.pendingLoads.put(impression, loader4);
                    }
                    if (0 != 0) {
                        TemplateLoader loader5 = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                        loader5.error = null;
                        this.handler.post(loader5);
                    }
                } catch (Exception e) {
                    // Covers JSON errors from getJSONArray or getJSONObject and any runtime error.
                    // The error is tracked and then posted so the caller still hears back.
                    com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "requestTemplate", e);
                    if (error != null) {
                        TemplateLoader loader6 = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                        loader6.error = error;
                        this.handler.post(loader6);
                    }
                }
            } catch (Throwable th) {
                // Throwables that are not Exceptions also post the error before they are rethrown.
                if (error != null) {
                    TemplateLoader loader7 = new TemplateLoader(impression, manifest, null, Collections.emptyMap(), this.handler);
                    loader7.error = error;
                    this.handler.post(loader7);
                }
                throw th;
            }
        }
    }

    /**
     * Call this once <type>/<name> exists under root; a call for an absent file is ignored. When a
     * template's last missing path arrives, the template joins pendingTemplates. When an
     * impression's last one arrives, its waiting TemplateLoader is removed and executed. Both inverse entries
     * are removed up front, so a duplicate call for the same path finds nothing and runs no TemplateLoader
     * twice.
     */
    void registerFile(String type, String name) {
        synchronized (this) {
            try {
                // The rebuild itself calls registerFile, but it sets directories first, so the
                // nested call sees equal directories and does not rebuild again.
                if (this.directories != this.storage.getDirectories()) {
                    updateTemplatesFromCache();
                }
                String path = type + "/" + name;
                File asset = new File(this.directories.root, path);
                // Only a file really on disk can clear a waiter, so a premature call never
                // releases a loader.
                if (!asset.exists()) {
                    CBLogging.logError("AssetManager", "Ignoring registerFile for " + path + " because it does not exist");
                } else {
                    // Example: template T waits on {"html/a.html","images/b.png"}.
                    // registerFile("images","b.png") leaves T waiting on {"html/a.html"}, and the
                    // later call for html/a.html empties the set, removes T and adds it to
                    // pendingTemplates.
                    Set<String> templates = this.templatesByMissingAsset.remove(path);
                    if (templates != null) {
                        for (String templateId : templates) {
                            Set<String> assets = this.missingAssetsByTemplate.get(templateId);
                            // remove returns false if the path was already gone, so an id is added
                            // to pendingTemplates only on the call that empties its set.
                            if (assets != null && assets.remove(path) && assets.isEmpty()) {
                                this.missingAssetsByTemplate.remove(templateId);
                                this.pendingTemplates.add(templateId);
                            }
                        }
                    }
                    Set<com.chartboost.sdk.Model.Impression> impressions = this.impressionsByAsset.remove(path);
                    if (impressions != null) {
                        for (com.chartboost.sdk.Model.Impression impression : impressions) {
                            Set<String> assets2 = this.missingAssetsByImpression.get(impression);
                            // The loader runs only once every path the impression waited on is
                            // registered. A missing pendingLoads entry simply runs nothing.
                            if (assets2 != null && assets2.remove(path) && assets2.isEmpty()) {
                                this.missingAssetsByImpression.remove(impression);
                                TemplateLoader loader = this.pendingLoads.remove(impression);
                                if (loader != null) {
                                    this.executor.execute(loader);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "registerFile", e);
            }
        }
    }

    /**
     * Records which of a template manifest's files are still absent under root, replacing any
     * earlier entry for the same id. name and type are read with getString, so an element lacking
     * either throws inside the loop before any map is changed. The catch then tracks the error and
     * leaves the old state intact.
     */
    void registerTemplateManifest(JSONObject manifest) {
        synchronized (this) {
            try {
                if (this.directories != this.storage.getDirectories()) {
                    updateTemplatesFromCache();
                }
                String templateId = manifest.getString("template");
                Set<String> missingAssets = new HashSet<>();
                JSONArray elements = manifest.getJSONArray("elements");
                int count = elements.length();
                int i = 0;
                while (i < count) {
                    JSONObject element = elements.getJSONObject(i);
                    String name = element.getString("name");
                    String type = element.getString("type");
                    // Any element that has a "param" key is skipped here, even one whose param is
                    // empty. requestTemplate does check such elements.
                    if (!type.equals("param") && !element.has("param")) {
                        String path = type + "/" + name;
                        File asset = new File(this.directories.root, path);
                        if (!asset.exists()) {
                            missingAssets.add(path);
                        }
                    }
                    i++;
                }
                // Removing the id from both places first leaves it in exactly one of
                // pendingTemplates or missingAssetsByTemplate afterwards.
                this.pendingTemplates.remove(templateId);
                Set<String> oldMissingAssets = this.missingAssetsByTemplate.remove(templateId);
                if (oldMissingAssets != null) {
                    for (String asset2 : oldMissingAssets) {
                        Set<String> templatesForAsset = this.templatesByMissingAsset.get(asset2);
                        if (templatesForAsset != null && templatesForAsset.remove(templateId) && templatesForAsset.isEmpty()) {
                            this.templatesByMissingAsset.remove(asset2);
                        }
                    }
                }
                // A manifest with no elements, or with every file present, makes the template
                // pending at once.
                if (missingAssets.isEmpty()) {
                    this.pendingTemplates.add(templateId);
                } else {
                    this.missingAssetsByTemplate.put(templateId, missingAssets);
                    for (String asset3 : missingAssets) {
                        Set<String> templates = this.templatesByMissingAsset.get(asset3);
                        if (templates == null) {
                            templates = new HashSet<>();
                            this.templatesByMissingAsset.put(asset3, templates);
                        }
                        templates.add(templateId);
                    }
                }
            } catch (Exception e) {
                com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "registerTemplateManifest", e);
            }
        }
    }

    /**
     * Checks a caller-supplied directory instead of the tracked root and touches no shared map, so
     * it takes no lock. It stops at the first absent file. Any element not of type "param" is
     * checked, including ones with a param key. An empty elements array gives true, and any JSON
     * error gives false.
     */
    public boolean allTemplateAssetsAvailable(JSONObject manifest, File dir) {
        try {
            JSONArray elements = manifest.getJSONArray("elements");
            int count = elements.length();
            for (int i = 0; i < count; i++) {
                JSONObject element = elements.getJSONObject(i);
                String name = element.getString("name");
                String type = element.getString("type");
                if (!type.equals("param")) {
                    String path = type + "/" + name;
                    File asset = new File(dir, path);
                    if (!asset.exists()) {
                        CBLogging.logError("AssetManager", "Asset for template does not exist: " + path);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "allTemplateAssetsAvailable", e);
            return false;
        }
    }

    public JSONObject getWebViewCacheAssets() {
        synchronized (this) {
            // Result shape: {"templates":[pending ids], <packageId>:[file names], ...}. Example:
            // if config.t holds "templates" and "images", the result gets the pending template ids
            // plus the names under root/images.
            JSONObject packageIds = JsonFactory.getInstance().createObject();
            try {
                if (this.directories != this.storage.getDirectories()) {
                    updateTemplatesFromCache();
                }
                JSONArray templates = JsonFactory.getInstance().createArray();
                for (String templateId : this.pendingTemplates) {
                    templates.put(templateId);
                }
                com.chartboost.sdk.Libraries.JsonUtils.put(packageIds, "templates", templates);
                Iterator packageIterator = this.configRef.get().t.iterator();
                while (packageIterator.hasNext()) {
                    String packageId = (String) packageIterator.next();
                    // The id "templates" is skipped, so a directory listing cannot overwrite the
                    // template id array stored under that key.
                    if (!packageId.equals("templates")) {
                        File packageDir = new File(this.storage.getDirectories().root, packageId);
                        JSONArray assets = JsonFactory.getInstance().createArray();
                        // A package with no directory still gets an empty array, so every id in
                        // config.t appears in the result.
                        if (packageDir.exists()) {
                            String[] files = packageDir.list();
                            if (files != null) {
                                for (String file : files) {
                                    // Placeholder .nomedia files and unfinished .tmp downloads are
                                    // left out of the listing.
                                    if (!file.equals(".nomedia") && !file.endsWith(".tmp")) {
                                        assets.put(file);
                                    }
                                }
                            }
                        }
                        com.chartboost.sdk.Libraries.JsonUtils.put(packageIds, packageId, assets);
                    }
                }
            } catch (Exception e) {
                // On error, the keys already filled in are still returned.
                com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "getWebViewCacheAssets", e);
            }
            return packageIds;
        }
    }

    /**
     * Picks "video-portrait" when CBUtility.a().a() is true, otherwise "video-landscape", and
     * looks for assets.<key>.id as a file in videos. A missing manifest, key or id at any level gives
     * false.
     */
    public boolean hasCachedVideo(JSONObject manifest) {
        String videoId;
        if (manifest == null) {
            return false;
        }
        JSONObject assets = manifest.optJSONObject("assets");
        if (assets == null) {
            return false;
        }
        if (CBUtility.a().a()) {
            videoId = "video-portrait";
        } else {
            videoId = "video-landscape";
        }
        JSONObject videoInfo = assets.optJSONObject(videoId);
        if (videoInfo == null) {
            return false;
        }
        String filename = videoInfo.optString("id");
        if (filename.isEmpty()) {
            return false;
        }
        // Not synchronized; the videos directory is read fresh from storage instead of the tracked
        // snapshot.
        File video = new File(this.storage.getDirectories().videos, filename);
        return video.exists();
    }

    /**
     * Lists file names in videos without .nomedia and .tmp entries. If the listing fails, an empty
     * array is returned.
     */
    public JSONArray getCachedVideos() {
        synchronized (this) {
            JSONArray ids = JsonFactory.getInstance().createArray();
            String[] files = this.storage.getDirectories().videos.list();
            if (files != null) {
                for (String file : files) {
                    if (!file.equals(".nomedia") && !file.endsWith(".tmp")) {
                        ids.put(file);
                    }
                }
            }
            return ids;
        }
    }

    /**
     * Trims cached package files under root. It deletes each file that is empty, ends in .tmp, is
     * at least config.s days old, sits in a folder named in config.d, or is a video while total
     * video bytes exceed config.q. It then reports folder sizes to the tracker. If anything was
     * deleted it rebuilds the maps, because those files may be assets the maps counted as present.
     */
    public void reduceCacheSize() {
        synchronized (this) {
            boolean updatedAssets = false;
            try {
                try {
                    CBLogging.logDebug("AssetManager", "########### Trimming the disk cache");
                    File rootDirectory = this.storage.getDirectories().root;
                    List<File> fileList = new ArrayList<>();
                    String[] dirs = rootDirectory.list();
                    if (dirs != null && dirs.length > 0) {
                        for (String dirName : dirs) {
                            // Skips the RequestManager, Track, Session and VideoCompletion folders
                            // and any name containing a dot. The TemplateMetaData folder is not
                            // excluded here.
                            if (!dirName.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.RequestManager.toString()) && !dirName.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.Track.toString()) && !dirName.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.Session.toString()) && !dirName.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.VideoCompletion.toString()) && !dirName.contains(".")) {
                                File[] files = new File(rootDirectory, dirName).listFiles();
                                if (files != null) {
                                    for (File file : files) {
                                        if (file.isFile() && !file.getName().equals(".nomedia")) {
                                            fileList.add(file);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    File[] files2 = new File[fileList.size()];
                    fileList.toArray(files2);
                    // Oldest files first
                    if (files2.length > 1) {
                        // Oldest first means the video size cap removes the oldest videos first.
                        // Example: cap 100 bytes with videos of 40, 30 and 80 bytes (total 150),
                        // oldest first. Deleting 40 leaves 110, still over the cap; deleting 30
                        // leaves 80, so the newest file is kept.
                        Arrays.sort(files2, new Comparator<File>() {
                            @Override
                            public int compare(File lhs, File rhs) {
                                return Long.valueOf(lhs.lastModified()).compareTo(Long.valueOf(rhs.lastModified()));
                            }
                        });
                    }
                    if (files2.length > 0) {
                        com.chartboost.sdk.Model.SdkConfig config = this.configRef.get();
                        long sizeRemaining = config.q;
                        long videoFolderSpace = com.chartboost.sdk.Libraries.FileCache.getFolderSize(this.storage.getDirectories().videos);
                        long currentTime = System.currentTimeMillis();
                        List<String> foldersToDelete = config.d;
                        CBLogging.logDebug("AssetManager", "Total local file count:" + files2.length);
                        CBLogging.logDebug("AssetManager", "Video Folder Size in bytes :" + videoFolderSpace);
                        CBLogging.logDebug("AssetManager", "Max Bytes allowed:" + config.q);
                        for (File file2 : files2) {
                            // toDays truncates, so a file 2.9 days old counts as 2 days against
                            // config.s.
                            boolean fileExpired = TimeUnit.MILLISECONDS.toDays(currentTime - file2.lastModified()) >= config.s;
                            boolean zero = file2.length() == 0;
                            boolean tmp = file2.getName().endsWith(".tmp");
                            String rootDirName = file2.getParentFile().getName();
                            boolean videos = rootDirName.equals(com.chartboost.sdk.Libraries.FileCache.Folder.Videos.toString());
                            boolean deleteFile = false;
                            // The running total is tested before this file's size is subtracted,
                            // so deletion stops as soon as video usage is at or under config.q.
                            if (videoFolderSpace > sizeRemaining && videos) {
                                deleteFile = true;
                            }
                            if (zero || tmp || fileExpired || foldersToDelete.contains(rootDirName) || deleteFile) {
                                if (videos) {
                                    videoFolderSpace -= file2.length();
                                }
                                CBLogging.logDebug("AssetManager", "Deleting file at path:" + file2.getPath());
                                // A failed delete is logged and does not mark the cache as
                                // changed.
                                if (file2.delete()) {
                                    updatedAssets = true;
                                } else {
                                    CBLogging.logError("AssetManager", "Unable to delete " + file2.getPath());
                                }
                            }
                        }
                    }
                    JSONObject events = com.chartboost.sdk.Libraries.FileCache.getFolderSizes();
                    this.tracker.trackCacheEvents(events);
                    if (updatedAssets) {
                        updateTemplatesFromCache();
                    }
                } catch (Exception e) {
                    com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "reduceCacheSize", e);
                    // The rebuild also runs when an error interrupts trimming, so files deleted
                    // before the error are not still counted as present.
                    if (updatedAssets) {
                        updateTemplatesFromCache();
                    }
                }
            } catch (Throwable th) {
                // Errors that are not Exceptions also trigger the rebuild before they are
                // rethrown.
                if (updatedAssets) {
                    updateTemplatesFromCache();
                }
                throw th;
            }
        }
    }

    /**
     * Discards all bookkeeping, re-reads every .json manifest in templateMetaData and registers every file in
     * each package directory. It then re-requests each impression that was waiting, which either
     * runs it or puts it back to wait. The waiting TemplateLoader objects are copied before pendingLoads is
     * cleared, because otherwise they could not be re-requested.
     */
    public void updateTemplatesFromCache() {
        synchronized (this) {
            try {
                try {
                    // A nested call from this rebuild's own steps returns at once and leaves the
                    // flag set for the outer call to clear.
                    if (this.updatingFromCache) {
                        return;
                    }
                    this.updatingFromCache = true;
                    // Storing the current directories first makes the nested registerFile and
                    // requestTemplate calls see no change, so they do not try to rebuild.
                    this.directories = this.storage.getDirectories();
                    this.pendingTemplates.clear();
                    this.missingAssetsByTemplate.clear();
                    this.templatesByMissingAsset.clear();
                    this.missingAssetsByImpression.clear();
                    this.impressionsByAsset.clear();
                    List<TemplateLoader> oldLoads = new ArrayList<>();
                    oldLoads.addAll(this.pendingLoads.values());
                    this.pendingLoads.clear();
                    File[] jsonFiles = this.directories.templateMetaData.listFiles();
                    if (jsonFiles != null) {
                        for (File file : jsonFiles) {
                            if (file.isFile() && file.getName().endsWith(".json")) {
                                // A manifest that readJson cannot turn into a JSONObject returns
                                // null and is skipped.
                                JSONObject manifest = this.storage.readJson(file);
                                if (manifest != null) {
                                    registerTemplateManifest(manifest);
                                }
                            }
                        }
                    }
                    File[] dirs = this.directories.root.listFiles();
                    if (dirs != null) {
                        for (File dir : dirs) {
                            String packageId = dir.getName();
                            // Uses the same folder filter as reduceCacheSize, plus
                            // TemplateMetaData, so metadata files are never registered as assets.
                            if (!packageId.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.TemplateMetaData.toString()) && !packageId.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.RequestManager.toString()) && !packageId.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.Track.toString()) && !packageId.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.Session.toString()) && !packageId.equalsIgnoreCase(com.chartboost.sdk.Libraries.FileCache.Folder.VideoCompletion.toString()) && !packageId.contains(".")) {
                                File[] files = dir.listFiles();
                                if (files != null) {
                                    for (File asset : files) {
                                        String name = asset.getName();
                                        if (!name.equals(".nomedia") && !name.endsWith(".tmp")) {
                                            // The impression maps are empty at this point, so each
                                            // call can only move templates into pendingTemplates.
                                            registerFile(packageId, name);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Request again the templates that were waiting for assets
                    for (TemplateLoader load : oldLoads) {
                        // requestTemplate checks the files again, so each impression either runs
                        // now or waits again with a fresh loader.
                        requestTemplate(load.impression, load.manifest);
                    }
                    this.updatingFromCache = false;
                } catch (Exception e) {
                    com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "updateTemplatesFromCache", e);
                    // The flag is cleared on every exit path; otherwise every later rebuild would
                    // return at once.
                    this.updatingFromCache = false;
                }
            } catch (Throwable th) {
                this.updatingFromCache = false;
                throw th;
            }
        }
    }
}
