/*
 * A Runnable that closes the session held by the lifecycle listener. It reads listener.session
 * only when it runs, so it acts on the session that is current at that time.
 */
package com.obrorio.android.session;

/**
 * The app went to the background: the visit is closed and recorded.
 */
final class BackgroundTask implements Runnable {
    private final LifecycleListener listener;

    BackgroundTask(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.session.closeSession();
    }
}
