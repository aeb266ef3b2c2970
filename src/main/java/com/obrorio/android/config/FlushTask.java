/*
 * Saves each scope in the saver's dirtyScopes through its source, using the callback's current
 * value for that scope, then resets the saver's flush window.
 */
package com.obrorio.android.config;

import java.io.IOException;

/**
 * Writes every scope changed since the last flush through the saver's source, then starts a new
 * flush window.
 */
final class FlushTask implements Runnable {
    private final ConfigManager.ConfigSaver saver;

    FlushTask(ConfigManager.ConfigSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        for (ConfigManager.Scope scope : saver.dirtyScopes) {
            try {
                saver.source.save(scope, saver.callback.getScope(scope));
            } catch (IOException e) {
                saver.log.logError(e);
            }
        }
        saver.dirtyScopes.clear();
        saver.firstChange = null;
    }
}
