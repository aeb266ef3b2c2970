/*
 * Tracks app sessions by persisting a start time and a last-heartbeat time, so a session still
 * open when the process ended is closed on the next construction. Work that needs the
 * ExtendedParams callback is queued as Runnables in commands, then run in order and cleared once a
 * callback exists. closeSession and setCallback trigger that flush; startSession does not. A
 * WorkerThread runs HeartbeatTask against this object, and on API 14 and later an ActivityTracker
 * reports foreground and background through LifecycleListener.
 */
package com.obrorio.android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.ActivityTracker;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WorkerThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class Session{
    /**
     * Keeps both timestamps in the "android_sdk3" preferences file in private mode (0). A stored
     * -1 marks a missing value and is read back as null.
     */
    public static class SessionStore{
        public SessionStore(Context context){
            prefs = context.getSharedPreferences("android_sdk3", 0);
        }
        private final SharedPreferences prefs;
        public Long getStartTs(){
            long i = prefs.getLong("heartbeat_start_ts", -1L);
            if (i == -1L) return null;
            return i;
        }
        public void setStartTs(Long value){
            final Editor editor = prefs.edit();
            if (value == null)
                editor.remove("heartbeat_start_ts");
            else
                editor.putLong("heartbeat_start_ts", value);
            // commit writes synchronously, so the value is on disk before the setter returns.
            editor.commit();
        }
        public Long getLastTs(){
            long i = prefs.getLong("heartbeat_last_ts", -1L);
            if (i == -1L) return null;
            return i;
        }
        public void setLastTs(Long value){
            final Editor editor = prefs.edit();
            if (value == null)
                editor.remove("heartbeat_last_ts");
            else
                editor.putLong("heartbeat_last_ts", value);
            editor.commit();
        }
    }
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    private SessionStore store;
    /**
     * Start time in epoch ms. It is null between closeSession and the next startSession.
     */
    Long sessionStart;
    private Long lastHeartbeat;
    /**
     * Target of the queued commands. While it is null, commands only accumulate.
     */
    ExtendedParams callback;
    boolean stopped;
    private ArrayList commands;
    private ActivityTracker lifecycle;
    public Session(SessionStore editor, Context context){
        stopped = false;
        commands = new ArrayList();
        this.store = editor;
        TaskQueue.getInstance().checkThread();
        logger.debug("init");
        sessionStart = store.getStartTs();
        lastHeartbeat = store.getLastTs();
        // Both stamps surviving from an earlier run mean that run's session was never closed. It
        // is closed with its last heartbeat as the end before a new session starts.
        if (sessionStart != null && lastHeartbeat != null)
            closeSession();
        startSession();
        final WorkerThread heartbeatThread = new WorkerThread(new HeartbeatTask(this));
        heartbeatThread.start();
        // ICE_CREAM_SANDWICH is API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            lifecycle = new ActivityTracker(context);
            lifecycle.addListener(new LifecycleListener(this));
        }

    }
    final void startSession(){
        TaskQueue.getInstance().checkThread();
        logger.debug("start session");
        TaskQueue.getInstance().checkThread();
        sessionStart = Long.valueOf((new Date()).getTime());
        store.setStartTs(sessionStart);
        heartbeat();
        commands.add(new StartSessionTask(this));
    }
    /**
     * Requires both sessionStart and lastHeartbeat to be non-null; unboxing a null here throws.
     */
    final void closeSession(){
        TaskQueue.getInstance().checkThread();
        logger.debug("close session");
        final long sessionStart = this.sessionStart;
        // The length in ms is cast to int. For example, start 1000 and last heartbeat 61000 give
        // 60000.
        final int sessionLength = (int)(this.lastHeartbeat.longValue() - this.sessionStart.longValue());
        commands.add(new CloseSessionTask(this, sessionStart, sessionLength));
        TaskQueue.getInstance().checkThread();
        // Cleared only after the task has captured the old start, so the queued task still holds
        // that value.
        this.sessionStart = null;
        store.setStartTs(null);
        runCommands();
    }
    /**
     * Refreshes the last-alive time in memory and on disk. A later closeSession uses it as the
     * session's end.
     */
    final void heartbeat(){ 
        TaskQueue.getInstance().checkThread();
        lastHeartbeat= Long.valueOf((new Date()).getTime());
        store.setLastTs(lastHeartbeat);
    }

    /**
     * Runs the queued tasks in insertion order on the calling thread, then empties the list.
     * Without a callback it does nothing, and the tasks stay queued.
     */
    private void runCommands(){
        TaskQueue.getInstance().checkThread();
        if (callback != null){
            logger.debug("apply commands");
            logger.logValue("count", commands.size());
            final Iterator iterator = commands.iterator();
            Runnable task;
            while (iterator.hasNext()){
                task = (Runnable)iterator.next();
                task.run();
            }
            commands.clear();
        }
    }
    public final void setCallback(ExtendedParams cb){
        TaskQueue.getInstance().checkThread();
        callback = cb;
        // Flushes anything queued before the callback arrived, such as the close and start tasks
        // from the constructor.
        runCommands();
    }
}
