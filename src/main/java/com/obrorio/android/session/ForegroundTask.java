/*
 * A Runnable that starts the session held by the lifecycle listener. The session field is read
 * when the task runs, not when it is created.
 */
package com.obrorio.android.session;

/**
 * The app came back to the foreground: a new visit starts.
 */
final class ForegroundTask implements Runnable {
    private final LifecycleListener listener;

    ForegroundTask(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.session.startSession();
    }
}
