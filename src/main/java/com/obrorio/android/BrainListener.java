/*
 * Reacts to ScriptFlowEngine callbacks by invalidating cached FlowController events. On ready,
 * every live event in the SDK's weak-reference cache is invalidated. A config response stores any
 * delta as pending config and invalidates only events whose label is in the returned names,
 * pruning collected references. Both paths hold the ObrorioSdk lock, which ObrorioSdk also takes
 * around eventCache.
 */
package com.obrorio.android;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.webview.ScriptFlowEngine;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

final class BrainListener implements ScriptFlowEngine.FlowListener {
    private ObrorioSdk sdk;

    BrainListener(ObrorioSdk parent) {
        sdk = parent;
    }

    @Override
    public final void onReady() {
        sdk.logger.debug("onBrainReady");
        synchronized (sdk) {
            LinkedList events = sdk.eventCache;
            // Unlike onConfigResponse, this loop skips cleared references but leaves them in the
            // list.
            for (Object event : events) {
                WeakReference weak = (WeakReference) event;
                FlowController item = (FlowController) weak.get();
                if (item != null) {
                    item.invalidate("dirty all events");
                }
            }
        }
    }

    @Override
    public final void onConfigResponse(JSONObject delta, List eventNames) {
        if (delta != null) {
            sdk.configManager.setPending(delta);
        }

        // A null or empty name list invalidates nothing, though a non-null delta has already been
        // stored above.
        if (eventNames != null && !eventNames.isEmpty()) {
            synchronized (sdk) {
                for (Iterator it = sdk.eventCache.iterator(); it.hasNext(); ) {
                    WeakReference ref = (WeakReference) it.next();
                    FlowController item = (FlowController) ref.get();
                    if (item != null) {
                        if (eventNames.contains(item.getEventLabel())) {
                            item.invalidate("dirty event");
                        }
                    } else {
                        sdk.logger.debug("GC for event");
                        it.remove();
                    }
                }
            }
        }
    }
}
