/*
 * Turns ActivityTracker foreground and background callbacks into ForegroundTask and BackgroundTask
 * objects posted to the TaskQueue, instead of doing that work inside the callback itself.
 */
package com.obrorio.android.session;

import com.obrorio.android.support.ActivityTracker;
import com.obrorio.android.support.TaskQueue;

final class LifecycleListener implements ActivityTracker.Listener{
    final Session session;
    LifecycleListener(Session session){
        this.session = session;
    }
    @Override
    public final void onForeground(){
        TaskQueue.getInstance().post(new ForegroundTask(this));
    }

    @Override
    public final void onBackground(){
        TaskQueue.getInstance().post(new BackgroundTask(this));
    }

}
