/*
 * Restores every config layer from the saver's source at startup, in Scope declaration order,
 * starting with DEFAULT_CONFIG. A successful pass rebuilds the merged config. Any load error stops
 * the pass and falls back to building the default layer instead.
 */
package com.obrorio.android.config;

import org.json.JSONObject;

final class RestoreTask implements Runnable {
    private ConfigManager manager;

    RestoreTask(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void run() {
        this.manager.scheduled = null;
        ConfigManager.getScheduler().checkThread();
        this.manager.log.debug("restore state");
        boolean z = false;
        for (ConfigManager.Scope scope : ConfigManager.Scope.values()) {
            int priority = scope.getPriority();
            // The slot is cleared before loading, so a failed load leaves it null. Slots not yet
            // reached keep their previous values.
            this.manager.scopes[priority] = null;
            try {
                this.manager.scopes[priority] = this.manager.saver.getSource().load(scope);
            } catch (Exception e) {
                this.manager.log.logError(e);
                z = true;
            }
            if (z) {
                break;
            } else if (this.manager.scopes[priority] == null) {
                this.manager.scopes[priority] = new JSONObject();
            }
        }
        // The fallback calls defaultTask.run() directly on this thread instead of posting it.
        if (z) {
            this.manager.defaultTask.run();
        } else {
            this.manager.regenerateMerged();
        }
    }
}
