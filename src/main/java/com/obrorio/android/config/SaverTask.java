/*
 * Runs the saver's own FlushTask synchronously, on whatever thread runs this task.
 */
package com.obrorio.android.config;

import com.obrorio.android.support.TaskQueue;

/**
 * Flushes the saver at once instead of waiting for its scheduled flush.
 */
final class SaverTask implements Runnable {
    private final ConfigManager.ConfigSaver saver;

    SaverTask(ConfigManager.ConfigSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        // The queued copy is taken off the TaskQueue first, so the flush does not also run later.
        TaskQueue.getInstance().removeTask(saver.flushTask);
        saver.flushTask.run();
    }
}
