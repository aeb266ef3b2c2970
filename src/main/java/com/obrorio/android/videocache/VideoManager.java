/*
 * Coordinates cached video playback. updateConfigs stores copies of the current VideoConfig set
 * and asks VideoCache to download each complete config's URL with its expiry. openVideo launches
 * VideoContainerActivity on a downloaded file, and the pixel methods send tracking requests on
 * WorkerThreads. The font is requested at construction so openVideo can pass its path.
 * completionFired is shared: openVideo clears it and firePixel allows one completion pixel per
 * opened video. Endcap results return through ForwardingCallback, which queues them on the
 * TaskQueue. Every public entry point reaches checkThread.
 */
package com.obrorio.android.videocache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WorkerThread;
import com.obrorio.android.views.videocontainer.VideoContainerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoManager {
    /**
     * Package-private so PixelTask can log through its owner.
     */
    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    private final Context context;
    private final VideoCache cache;
    /**
     * Holds VideoConfig copies owned by this manager, replaced as a whole by updateConfigs.
     */
    private Set videos;
    private boolean completionFired;

    public VideoManager(Context context, VideoCache videoCache) {
        this.videos = new HashSet();
        TaskQueue.getInstance().checkThread();
        this.context = context;
        this.cache = videoCache;
        this.cache.downloadFontAwesome();
    }

    /**
     * Non-completion pixels always fire. A completion pixel fires once, and later ones are dropped
     * until openVideo clears the flag. The flag is set before the request runs, so a failed
     * request still counts.
     */
    private void firePixel( String url, boolean isCompletion) {
        TaskQueue.getInstance().checkThread();
        this.logger.debug("fireVideoPixel - url: " + url + "isCompletion: " + isCompletion);
        if (isCompletion) {
            if (this.completionFired) {
                this.logger.warn("ignore completion pixel, fired before");
                return;
            }

            this.completionFired = true;
        }
        WorkerThread thread = new WorkerThread(new PixelTask(VideoManager.this, url));
        thread.start();
    }

    /**
     * Collects the order ids of valid configs whose video file is available. Configs sharing an
     * oid add it once.
     */
    public final Set getAvailableOids() {
        TaskQueue.getInstance().checkThread();
        Set orderIds = new HashSet();
        Iterator iterator = this.videos.iterator();

        while (iterator.hasNext()) {
            VideoConfig cfg = (VideoConfig) iterator.next();
            if (cfg.isValid()) {
                if (this.cache.getVideoFile(cfg.getDownloadUrl()) != null) {
                    orderIds.add(cfg.getOrderId());
                }
            }
        }

        return orderIds;
    }

    public final boolean openVideo(String url, String referrer, boolean useCd) {
        TaskQueue.getInstance().checkThread();
        this.logger.debug("open video url " + url);
        VideoConfig cfg = null;
        Iterator config = this.videos.iterator();

        // Takes the first valid config with a matching download URL. When several match, HashSet
        // iteration order decides which one.
        while (config.hasNext()) {
            VideoConfig bundle = (VideoConfig) config.next();
            if (bundle.getDownloadUrl().equals(url) && bundle.isValid()) {
                cfg = bundle;
                break;
            }
        }

        if (cfg == null) {
            this.logger.error("video not found");
            return false;
        } else {
            // A known video without an available file, including one marked invalid, returns false
            // without logging an error.
            if (this.cache.getVideoFile(url) != null) {
                VideoContainerActivity.ContainerArgs args = new VideoContainerActivity.ContainerArgs();
                args.setReferrer(referrer);
                args.setCompletion(useCd);
                args.setFontAwesomePath(this.cache.getFontAwesomeFile() == null ? "" : this.cache.getFontAwesomeFile().getAbsolutePath());
                args.setVideoPath(this.cache.getVideoFile(url).getAbsolutePath());
                args.setVideoConfig(cfg);
                // Cleared here so this playback can fire its own completion pixel.
                this.completionFired = false;
                Bundle bundle = new Bundle();

                try {
                    // If the arguments cannot be written to the bundle, the launch is aborted and
                    // false is returned.
                    args.writeTo(bundle);
                } catch (JSONException e) {
                    this.logger.logError(e);
                    return false;
                }

                Intent intent = new Intent(context, VideoContainerActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(268435456);
                context.startActivity(intent);
                return true;
            }
            return false;
        }
    }

    public final void firePixelUrl(String url) {
        this.firePixel(url, false);
    }

    public final void fireCompletionPixel(String url) {
        this.firePixel(url, true);
    }

    /**
     * Two sets count as equal when they hold the same number of configs per order id and each
     * config in a group from setA is found, through List.contains and so VideoConfig equality, in
     * setB's group for that oid. Example: A and B each hold the same two configs for one oid, so
     * the groups match and true is returned.
     */
    private static boolean configsEqual(Set setA, Set setB) {
        if (setA.size() != setB.size()) {
            return false;
        } else {
            Map groupedByOidA = groupByOrderId(setA);
            Map groupedByOidB = groupByOrderId(setB);
            if (groupedByOidA.size() != groupedByOidB.size()) {
                return false;
            } else {
                Iterator iterator1 = groupedByOidA.entrySet().iterator();

                while (iterator1.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator1.next();
                    List configA = (List) groupedByOidB.get(entry.getKey());
                    if (configA == null) {
                        return false;
                    }

                    List configB = (List) entry.getValue();
                    if (configB.size() != configA.size()) {
                        return false;
                    }

                    Iterator iterator2 = configB.iterator();

                    while (iterator2.hasNext()) {
                        VideoConfig oidConfig = (VideoConfig) iterator2.next();
                        if (!configA.contains(oidConfig)) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Builds a map from order id to a LinkedList of configs in iteration order. Configs with an
     * empty oid share one group.
     */
    private static Map groupByOrderId(Set configs) {
        Map result = new HashMap();
        Iterator iterator = configs.iterator();

        while (iterator.hasNext()) {
            VideoConfig cfg = (VideoConfig) iterator.next();
            String oid = cfg.getOrderId();
            List oidConfigs = (List) result.get(oid);
            if (oidConfigs == null) {
                oidConfigs = new LinkedList();
                result.put(oid, oidConfigs);
            }

            ((List) oidConfigs).add(cfg);
        }

        return result;
    }

    /**
     * Each element is replaced by its copy(), so the result never holds the caller's instances.
     */
    private static Set copyConfigs(Set configs) {
        Set result = new HashSet();
        Iterator iterator = configs.iterator();

        while (iterator.hasNext()) {
            VideoConfig cfg = (VideoConfig) iterator.next();
            result.add(cfg.copy());
        }

        return result;
    }

    public void updateConfigs(Set configs) {
        TaskQueue.getInstance().checkThread();
        Set passedUrls = configs;
        // A null set is treated as empty, which clears the stored configs if any were held.
        if (configs == null) {
            passedUrls = new HashSet();
        }

        if (configsEqual(this.videos, (Set) passedUrls)) {
            this.logger.debug("Configuration did not change, not rescheduling downloads");
        } else {
            this.videos = copyConfigs((Set) passedUrls);
            Map urlExpirationTimeMap = new HashMap();
            Iterator iterator = this.videos.iterator();

            // Only configs with every required key contribute. When two configs share a download
            // URL, the later one's expiry wins because HashMap.put overwrites it.
            while (iterator.hasNext()) {
                VideoConfig cfg = (VideoConfig) iterator.next();
                if (cfg.areAllKeysPresent()) {
                    urlExpirationTimeMap.put(cfg.getDownloadUrl(), cfg.getExpirySeconds());
                }
            }

            // The map is passed to the cache even when empty.
            this.cache.downloadVideos(urlExpirationTimeMap);
        }
    }

    public void markVideoInvalid(String url) {
        TaskQueue.getInstance().checkThread();
        this.cache.markVideoInvalid(url);
    }

    /**
     * Receives the JSON object parsed from an endcap request.
     */
    public interface JsonCallback {
        void onResult(JSONObject jsonObject);
    }

    /**
     * Fetches the endcap URL, reads the whole body as UTF-8 into a string and parses it as a JSON
     * object for the callback. Any failure, including a body that is not a JSON object, is logged
     * and the callback is never called. The reader is closed in finally whether or not parsing
     * succeeded.
     */
    static final class EndcapPixelTask implements Runnable {
        private String url;
        private JsonCallback callback;
        private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(
                VideoManager.class);

        public EndcapPixelTask(final String endcapPixelUrl, JsonCallback callback) {
            this.url = endcapPixelUrl;
            this.callback = callback;
        }

        @Override
        public void run() {
            BufferedReader is = null;
            try {
                is = new BufferedReader(new InputStreamReader(new URL(url).openStream(), Charset.forName("UTF-8")));
                StringBuilder builder = new StringBuilder();
                int cp;
                // read() returns one char at a time and -1 at the end of the stream.
                while ((cp = is.read()) != -1) {
                    builder.append((char) cp);
                }
                JSONObject jsonObject = new JSONObject(builder.toString());
                callback.onResult(jsonObject);
            } catch (Exception e) {
                logger.error("Endcap click pixel firing failed");
                logger.logError(e);
            } finally {
                if (is!=null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        logger.error(e.getMessage());
                        logger.logException(e);
                    }
                }
            }

        }
    }

   /**
    * The caller's callback is wrapped in ForwardingCallback, so the parsed result reaches it
    * through the TaskQueue rather than being called directly from the worker.
    */
   public void fireEndcapPixel(String endcapPixelUrl, JsonCallback callback) {
        TaskQueue.getInstance().checkThread();
        logger.debug("fireEndcapPixel");
        logger.debug("endcapPixelUrl: " + endcapPixelUrl);

        WorkerThread thread = new WorkerThread(
                new EndcapPixelTask(endcapPixelUrl, new ForwardingCallback(this, callback)));
        thread.start();
    }
}
