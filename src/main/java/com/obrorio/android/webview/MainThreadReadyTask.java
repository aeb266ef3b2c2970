/*
 * A Runnable that, when run, only writes a debug line naming the bridge it was built with. It
 * changes no state, so running it again just logs again.
 */
package com.obrorio.android.webview;

import com.obrorio.android.logging.ObrorioLogger;

/**
 * Runs on the main thread once the brain page has called Android.onReady().
 */
final class MainThreadReadyTask implements Runnable {
    private final ScriptFlowEngine.JsBridge bridge;

    MainThreadReadyTask(ScriptFlowEngine.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        ObrorioLogger.getRoot().getChild(this).debug("brain ready on the main thread " + bridge);
    }
}
