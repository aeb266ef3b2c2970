/*
 * Runs on the task queue after a scope's asset changes. It reads that asset's bytes, logs them,
 * and passes them to the manager's updateScope as JSON if there are any.
 */
package com.obrorio.android.config;

import org.json.JSONException;
import org.json.JSONObject;

final class AssetUpdateTask implements Runnable {
    private String content;
    private AssetUpdater updater;

    AssetUpdateTask(AssetUpdater assetUpdater, String str) {
        this.updater = assetUpdater;
        this.content = str;
    }

    @Override
    public final void run() {
        byte[] assetBytes = this.updater.assets.getAssetBytes(this.updater.scope.toString());
        String str = new String(assetBytes);
        this.updater.manager.log.debug("asset is updated " + this.content + " " + this.updater.scope + " " + this);
        this.updater.manager.log.logValue("data", str);
        // Empty bytes leave the scope untouched. A JSON parse failure is only logged, and the
        // scope keeps its previous value.
        if (assetBytes != null && assetBytes.length != 0) {
            try {
                this.updater.manager.updateScope(this.updater.scope, new JSONObject(str));
            } catch (JSONException e) {
                this.updater.manager.log.logError(e);
            }
        }
    }
}
