package com.obrorio.android.flow;

import com.obrorio.android.OffersState;
import com.obrorio.android.ObrorioEvent;

final class StatusChangedRunnable implements Runnable {
    private FlowController owner;
    private OffersState status;

    /**
     * StatusChangedRunnable constructor
     *
     * @param owner - the Event which supplies the data
     */
    StatusChangedRunnable(FlowController owner, OffersState status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {
        // Both are checked when the runnable runs, so a listener cleared or a parent collected
        // after posting suppresses the callback. The parent must be a ObrorioEvent for the cast.
        if (owner.statusListener != null && owner.getParent() != null) {
            owner.eventLog.debug("(post) callStatusChangedCallback " + status.toString());
            owner.statusListener.onStatusChanged((ObrorioEvent)owner.getParent(), status);
        } else {
            owner.eventLog.debug("callstatusChangedCallback failed "+ owner.statusListener + " " + owner.getParent());
        }
    }
}
