/*
 * Stamps the user creation time with the current epoch ms, but only when none is stored yet, so
 * the first session's value is kept.
 */
package com.obrorio.android.session;

import com.obrorio.android.support.TaskQueue;

import java.util.Date;

final class StartSessionTask implements Runnable{
    private Session session;
    StartSessionTask(Session session){
        this.session = session;
    }

    @Override
    public final void run(){
        TaskQueue.getInstance().checkThread();
        // callback is non-null here because runCommands runs tasks only after one is set.
        if (session.callback.getUserCreationTime() == null)
            session.callback.setUserCreationTime((new Date()).getTime());
    }
}
