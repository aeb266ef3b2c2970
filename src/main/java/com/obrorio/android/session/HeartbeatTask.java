/*
 * Runs on its own worker thread. Every five seconds until the session is stopped, it posts a
 * HeartbeatPing to the TaskQueue. An interrupt ends the loop.
 */
package com.obrorio.android.session;

import com.obrorio.android.support.TaskQueue;

final class HeartbeatTask implements Runnable{
    final Session session;
    HeartbeatTask(Session session){
        this.session = session;
    }

    @Override
    public final void run(){
        synchronized (session){
            while (!session.stopped){
                try{
                    // wait releases the session's monitor while sleeping, so other code can lock
                    // the session meanwhile.
                    session.wait(5000L);
                }
                catch (InterruptedException exc){
                    return;
                }
                TaskQueue.getInstance().post(new HeartbeatPing(this));
            }
        }
    }
}
