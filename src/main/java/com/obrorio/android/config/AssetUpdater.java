/*
 * Listens for asset changes on one scope. Instead of handling a change on the notifying thread, it
 * posts an AssetUpdateTask to the shared task queue.
 */
package com.obrorio.android.config;

import com.obrorio.android.asset.AssetManager;

final class AssetUpdater implements AssetManager.AssetListener {
    final AssetManager assets;
    final ConfigManager.Scope scope;
    final ConfigManager manager;

    AssetUpdater(ConfigManager configManager, AssetManager assetManager, ConfigManager.Scope scope) {
        this.manager = configManager;
        this.assets = assetManager;
        this.scope = scope;
    }

    @Override
    public final void onAssetUpdated(String str) {
        ConfigManager.getScheduler().post(new AssetUpdateTask(this, str));
    }
}
