/*
 * Public handle for one FlowController. The constructor links the flow back to this handle through
 * setParent, which lets ObrorioSdk.createEvent return the same handle on a cache hit. flush fires
 * the flow.
 */
package com.obrorio.android;

import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.logging.ObrorioLogger;

public class ObrorioEvent {

    private FlowController source;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);


    protected ObrorioEvent(FlowController event) {
        source = event;
        if (source != null) {
            source.setParent(this);
            source.clearStatusListener("creating parent event");
        }
        logger.debug("new event TPE@"+hashCode()+" to Event@" + (source == null ? null : (source.hashCode() + " name " + source.getEventId())));
    }

    /**
     * Fires the underlying flow.
     */
    public void flush() {
        source.fire();
    }
}
