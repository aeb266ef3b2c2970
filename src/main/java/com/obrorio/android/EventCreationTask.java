/*
 * Queued second half of ObrorioSdk.createEvent. It initializes the new FlowController with its
 * info, the SDK components and its flow from the current sessionPrefs, then adds it to the event
 * cache through registerEvent.
 */
package com.obrorio.android;

import com.obrorio.android.flow.FlowController;

import org.json.JSONObject;

final class EventCreationTask implements Runnable {
    private JSONObject info;
    private String eventName;
    private FlowController event;
    private ObrorioSdk sdk;

    EventCreationTask(ObrorioSdk parent, FlowController newFlow, JSONObject jsonInfo, String eventName1) {
        sdk = parent;
        event = newFlow;
        info = jsonInfo;
        eventName = eventName1;
    }

    @Override
    public final void run() {
        event.init(info, sdk.brain, sdk.configFetcher, sdk.requestSender, sdk.sessionPrefs.getEventFlow(eventName, sdk.sessionManager), sdk.dataStore);
        sdk.registerEvent(event);
    }
}
