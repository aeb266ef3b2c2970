/*
 * Runs as a task that prepares the cache manager's storage and, if that storage reports caching
 * enabled, starts the video download service. It writes the manager's storage and videoCacheStore
 * fields, so context-built instances are in place before the enabled check reads them.
 */
package com.fyber.cache;

import android.content.Context;
import android.content.Intent;

import com.fyber.cache.storage.CacheStorage;
import com.fyber.cache.storage.VideoCacheStore;
import com.fyber.utils.Logger;

/**
 * Job that starts {@linkplain CacheVideoDownloadService} if caching is enabled.
 */
final class CacheServiceStarter implements Runnable {

    final Context context;
    final CacheManager manager;

    CacheServiceStarter(final CacheManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        // replace the default storage with context-backed instances
        if (this.manager.storage.equals(CacheStorage.DEFAULT)) {
            this.manager.storage = new CacheStorage(this.context);
            this.manager.videoCacheStore = new VideoCacheStore(this.context);
        }

        if (!this.manager.storage.isEnabled()) {
            Logger.info("FybCacheManager", "Cache is not enabled.");
            return;
        }

        // starts media download service
        final Intent cacheService = new Intent(this.context, CacheVideoDownloadService.class);
        this.context.startService(cacheService);
    }
}
