/*
 * Records one finished session into the ExtendedParams callback: its start time in ms goes into
 * the visit timestamps and its length into the visit lengths. Session queues this task and runs it
 * once a callback is set.
 */
package com.obrorio.android.session;

import com.obrorio.android.support.TaskQueue;

final class CloseSessionTask implements Runnable{
    private long startTs;
    private int duration;
    private Session session;
    CloseSessionTask(Session session, long startTs, int duration){
        this.session = session;
        this.startTs = startTs;
        this.duration = duration;
    }

    @Override
    public final void run(){
        TaskQueue.getInstance().checkThread();
        session.callback.addVisitTimestamp(startTs);
        session.callback.addVisitLength(duration);
    }
}
