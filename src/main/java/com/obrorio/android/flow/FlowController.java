package com.obrorio.android.flow;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.obrorio.android.OffersState;
import com.obrorio.android.SettingsMap;
import com.obrorio.android.StatusListener;
import com.obrorio.android.config.JsonStore;
import com.obrorio.android.flows.Flow;
import com.obrorio.android.flows.FlowConfig;
import com.obrorio.android.flows.FlowHost;
import com.obrorio.android.flows.PopupFlow;
import com.obrorio.android.flows.WebFlow;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.reward.RewardManager;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.webview.ScriptFlowEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link FlowController} is the bridge between {@link com.obrorio.android.ObrorioEvent} and {@link Flow}:
 * it calculates the current flow, keeps it up to date and opens it when fired.
 * The owner is notified through {@link FlowListener}.
 */
public class FlowController {

    /**
     * Fallback delay before the next recalculation when no new flow supplies a ttl. The config's
     * auto-update delay is always added on top. With the default of 2000, an error result
     * schedules the next update after 122000.
     */
    private static final int DEFAULT_AUTO_UPDATE_DELAY = 120000;
    /**
     * Marker for "calculated, but nothing to show". It is compared by identity, so isAvailable and
     * createCurrentFlow treat it like null. updateIfNeeded still reads its ttl.
     */
    private static final FlowConfig EMPTY_FLOW;
    static {
        EMPTY_FLOW = new FlowConfig(null);
        // A ttl of 10 makes updateIfNeeded recalculate about 10 seconds after an error result,
        // instead of keeping the empty state.
        EMPTY_FLOW.store.putInteger("ttl", 10);
    }

    private ScriptFlowEngine storage;
    private Date lastUpdated;

    protected EventConfig config;
    protected com.obrorio.android.flows.FlowConfig currentFlow;

    FlowHost flowState;
    private Handler handler = new Handler(Looper.getMainLooper());

    protected ObrorioLogger eventLog;

    FlowListener listener;
    StatusListener statusListener;
    private Flow activeFlow;
    private String lastResultJson = null;
    /**
     * Holds the FlowConfig objects built from "native_api_offers". When it is non-empty,
     * currentFlow is its first element.
     */
    private ArrayList flowList = new ArrayList();
    private int flowIndex = 0;

    /**
     * Last status passed to callStatusChangedCallback. While the host is available, FireRunnable
     * refuses to open unless this is HAS_OFFERS.
     */
    OffersState status = null;
    private UrlBuilder sessionData;
    private String eventId;
    private String configJson = "{}";
    FlowController rewardEvent;
    private String eventLabel;
    /**
     * Weak reference, so this controller does not keep its parent alive. Once the parent is gone,
     * status callbacks stop and the listener is dropped.
     */
    private WeakReference parentRef;
    private SettingsMap touchpoint;
    // set when a pre-render event is fired, so the next update re-applies the current flow
    boolean needsRefresh = false;

    /**
     * True once a reward flow is part of the current sequence. RewardRunnable reads it so an After
     * reward is added at most once per fire.
     */
    boolean rewardShown = false;

    protected static TaskQueue getScheduler(){
        return TaskQueue.getInstance();
    }

    public FlowController(String eventName, FlowListener listener) {
        // Id and label start equal. The id is the key passed to the script engine and to the
        // reward manager.
        this.eventLabel = this.eventId = eventName;
        this.listener = listener;
        this.eventLog = ObrorioLogger.getRoot().createChild("Event[" + this.eventLabel + ":" + this + "]");
        eventLog.debug("created event " + this.eventLabel);
    }

    /**
     * Sets the object which must be associated with this Event.
     *
     * @param parent - the object
     */
    public final void setParent(Object parent) {
        parentRef = new WeakReference(parent);
    }

    /**
     * Returns the object which is associated with this Event.
     *
     * @return the parent, or null if there is none
     */
    public final Object getParent() {
        if (parentRef == null) return null;
        return parentRef.get();
    }

    /**
     * Any status other than HAS_OFFERS drops the offer list. The listener runs later on the main
     * looper, so it sees the listener and parent as they are then.
     */
    private void callStatusChangedCallback(OffersState controllerStatus){
        eventLog.debug("callStatusChangedCallback " + controllerStatus.toString());
        // The callback is still posted after the listener is cleared. StatusChangedRunnable then
        // skips it.
        if (getParent() == null) {
            eventLog.debug("parent is null");
            clearStatusListener("parent null in callStatusChangedCallback");
        }

        if (controllerStatus != OffersState.HAS_OFFERS) {
            clearFlows();
        }

        handler.post(new StatusChangedRunnable(this, controllerStatus));

        status = controllerStatus;
    }

    /**
     * Must run on the TaskQueue thread. Flows are rebuilt only when the JSON result changed, and
     * every pass schedules the next UpdateTask.
     */
    final void updateCurrentFlow(String reason) {
        TaskQueue.getInstance().checkThread();
        eventLog.debug("updateCurrentFlow - " + reason);

        if (config == null) {
            eventLog.debug("no config provided, no flow factory, skip");
            setCurrentFlowConfig(null);
            callStatusChangedCallback(OffersState.NO_OFFERS);
            return;
        }

        // Read before the engine call and added to the reschedule delay on every path.
        int additionalDelay = config.getAutoUpdateDelay();
        JSONObject result = storage.calculateCurrentFlow(eventId, configJson);
        eventLog.debug("the brain returned the result");
        eventLog.logValue("result", result);
        lastUpdated = new Date();
        String resultJson = null;
        int updateDelay = DEFAULT_AUTO_UPDATE_DELAY;

        // A result carrying "error" is handled exactly like no result.
        if (result != null && result.has("error")) {
            eventLog.debug("error: " + result.optString("error"));
            result = null;
        }

        if (result == null) {
            eventLog.debug("some error, no current flow, not available");
            setCurrentFlowConfig(EMPTY_FLOW);
            callStatusChangedCallback(OffersState.NO_OFFERS);
        } else {
            resultJson = result.toString();
            // Comparing the whole result string avoids rebuilding flows and resending HAS_OFFERS
            // when nothing changed. A fired pre-render event still forces setCurrentFlowConfig, so
            // a new flow is preloaded.
            if (!resultJson.equals(lastResultJson)) {
                clearFlows();
                JSONArray offers = result.optJSONArray("native_api_offers");
                // With several offers, each becomes its own FlowConfig and the first is current.
                // Otherwise the whole result is one flow.
                if (offers != null && offers.length() > 0) {

                    for (int i = 0; i < offers.length(); i++) {
                        JSONObject offerMap = offers.optJSONObject(i);
                        flowList.add(config.getFlowFactory().create(new JsonStore(offerMap)));
                    }
                    currentFlow = (com.obrorio.android.flows.FlowConfig) flowList.get(0);
                } else {
                    currentFlow = config.getFlowFactory().create(new JsonStore(result));
                }

                setCurrentFlowConfig(currentFlow);

                // Only a changed result takes the new flow's ttl. Unchanged and error results use
                // DEFAULT_AUTO_UPDATE_DELAY.
                updateDelay = currentFlow.getTtl() * 1000;

                callStatusChangedCallback(OffersState.HAS_OFFERS);
            } else if (needsRefresh == true) {
                setCurrentFlowConfig(currentFlow);
            }

            needsRefresh = false;
        }

        // After an error resultJson is null, so the next valid result always counts as changed.
        lastResultJson = resultJson;
        // Every pass reschedules itself, so updates continue for as long as the queue runs
        // UpdateTask.
        TaskQueue.getInstance().postDelayed(new UpdateTask(this), updateDelay + additionalDelay);
    }

    private void clearFlows(){
        flowList.clear();
        flowIndex = 0;
    }

    /**
     * Sets the configuration of this Event.
     * The Event can not run without configuration.
     *
     * @param newConfig - the Event configuration
     */
    public final void setConfig(EventConfig newConfig) {
        TaskQueue.getInstance().checkThread();
        eventLog.debug("set config");
        // A null config never clears the existing one.
        if (newConfig == null) {
            eventLog.debug("nothing to do, keep " + config);
            return;
        }

        if (newConfig.equals(config)) {
            eventLog.debug("nothing to do(2), keep " + config);
            return;
        }

        config = newConfig.copy();

        // Clears lastUpdated, so the next updateIfNeeded recalculates with the new config.
        invalidate("setConfig");
    }

    /**
     * Sets the current flow configuration for this Event.
     * It's possible to run a preload process in case of pre-render flow.
     *
     * @param flowConfig - the Event flow configuration
     */
    public final void setCurrentFlowConfig(com.obrorio.android.flows.FlowConfig flowConfig) {
        TaskQueue.getInstance().checkThread();
        currentFlow = flowConfig;

        eventLog.debug("setCurrentFlowConfig");

        // Same monitor that FireRunnable holds while it checks availability and creates the flow.
        synchronized (this) {
            // Null for no flow, for EMPTY_FLOW, and for a flow without mobile display info.
            touchpoint = flowConfig == null || flowConfig == EMPTY_FLOW
                    ? null
                    : (flowConfig.getMobileDisplayInfo() == null
                    ? null
                    : new SettingsMap(flowConfig.getMobileDisplayInfo()));
            if (touchpoint != null) {
                eventLog.debug("updating touchpointInfo " + touchpoint.toMap());
            }
        }

        // Pre-render builds and preloads the flow immediately. createCurrentFlow retires the
        // previous WebFlow first.
        if (config != null && config.isPreRender()) {
            activeFlow = createCurrentFlow();
            if (activeFlow instanceof PopupFlow) {
                ((WebFlow)activeFlow).preload(true);
            } else if (activeFlow instanceof WebFlow) {
                ((WebFlow)activeFlow).preload(false);
            }
        }
    }

    /**
     * Requests to refresh the current Event.
     *
     * @param reason - debug information - the reason of why the Event must be refreshed
     */
    public final void invalidate(String reason) {
        eventLog.debug("invalidate: " + reason);
        // Forces the next updateIfNeeded to recalculate even if the ttl has not expired.
        lastUpdated = null;
        // InvalidateTask is scheduled only when a status listener exists. Without one,
        // recalculation waits for the next isAvailable call.
        if (config != null && statusListener != null) {
            int autoUpdateDelay = config.getAutoUpdateDelay();
            TaskQueue.getInstance().postDelayed(new InvalidateTask(this), autoUpdateDelay);
        }
    }

    /**
     * Initializes the Event. In this method the Event can receive the configuration and other necessary parameters.
     *
     * @param afterConfig - the JSON configuration which is passed to "the Brain"
     * @param storage - the reference to "the Brain"
     * @param sessionData - the builder of URL's with current parameters
     * @param flowState - the state which shows current flow
     * @param eventConfig - the Event configuration
     * @param awe - the manager which creates the reward event
     */
    public final void init(JSONObject afterConfig, ScriptFlowEngine storage,
                           UrlBuilder sessionData, FlowHost flowState,
                           EventConfig eventConfig, RewardManager awe) {
        TaskQueue.getInstance().checkThread();
        eventLog.logValue("init", eventId);
        // Only a non-null afterConfig rebuilds the logger and replaces configJson. Otherwise
        // configJson keeps "{}" or its earlier value.
        if (afterConfig != null) {
            eventLog = ObrorioLogger.getRoot().createChild("Event[" + eventId + ":" + this + "]");
            configJson = afterConfig.toString();
        }

        this.storage = storage;
        this.sessionData = sessionData;
        this.flowState = flowState;
        if (awe != null) {
            // The reward event shares this event's id, config JSON, engine and listener.
            rewardEvent = awe.createSubordinateEvent(eventId, afterConfig, storage, listener);
        }
        // Called last, so storage and flowState are already set when invalidate schedules an
        // update.
        setConfig(eventConfig);
    }

    /**
     * Returns Event id
     *
     * @return the id
     */
    public final String getEventId() {
        return eventId;
    }

    /**
     * Checks if this Event has a current and available flow configuration.
     *
     * @param debugReason - debug information
     * @return true - if a flow is available to play, false - otherwise
     */
    public final boolean isAvailable(String debugReason) {
        eventLog.debug("isAvailable: " + debugReason);
        TaskQueue.getInstance().checkThread();
        // May recalculate first, so this call can change currentFlow and post status callbacks.
        updateIfNeeded();
        // All three must hold: the host reports Available, a flow was calculated, and it is not
        // EMPTY_FLOW.
        boolean flowRunnerOk = flowState != null
                    && flowState.getAvailability() == FlowHost.Availability.Available;
        boolean currentFlowCheck = currentFlow != null;
        boolean flowAvailableCheck = currentFlow != EMPTY_FLOW;
        boolean result = flowRunnerOk
                    && currentFlowCheck
                    && flowAvailableCheck;
        eventLog.debug("isAvailable " + (result ? "YES" : "NO"));
        if (!result) {
            eventLog.logValue("flowRunnerCheck", flowRunnerOk);
            eventLog.logValue("currentFlowCheck", currentFlowCheck);
            eventLog.logValue("flowAvailableCheck", flowAvailableCheck);
        }
        return result;
    }

    /**
     * Returns configuration in Json format.
     *
     * @return the configuration
     */
    public final String getConfigJson() {
        return configJson;
    }

    /**
     * Requests to open this Event.
     *
     * @param debugReason - debug information
     */
    public final void requestOpen(String debugReason) {
        listener.onOpenRequest(this, debugReason);
    }

    /**
     * A null lastUpdated means never calculated or invalidated. A null currentFlow after a
     * calculation is not retried here; only the scheduled UpdateTask recalculates.
     */
    protected final void updateIfNeeded() {
        TaskQueue.getInstance().checkThread();
        eventLog.debug("updateIfNeeded");
        if (lastUpdated == null) {
            updateCurrentFlow("updateIfNeeded - recalculate");
        } else if (currentFlow == null) {
            eventLog.debug("updateIfNeeded - already calculated and has no flow");
        } else {
            int ttl = currentFlow.getTtl();
            long currentDate = new Date().getTime();
            // The ttl counts in seconds. With ttl 10 and lastUpdated at t, calls after t + 10000
            // ms recalculate.
            long nextCalc = lastUpdated.getTime() + ttl * 1000;
            if (currentDate > nextCalc) {
                updateCurrentFlow("updateIfNeeded - expired, recalculate - "
                        + DateUtils.getRelativeTimeSpanString(currentDate * 1000, nextCalc * 1000, 0)
                        + " ttl " + ttl);
            }
        }
    }

    /**
     * Clears the status listener.
     *
     * @param debugReason - debug information
     */
    public final void clearStatusListener(String debugReason) {
        eventLog.verbose("clearOnStatusChangeListener " + debugReason);
        statusListener = null;
    }

    /**
     * Fires this Event.
     * The Event will fire in the task queue.
     */
    public final void fire() {
        // touchpoint is read here only for the log line.
        String touchpointMessage = " no tpinfo";
        if (touchpoint != null) {
            touchpointMessage = " touchpointInfo " + touchpoint.toMap();
        }
        eventLog.debug("Event.fire! - " + eventLabel + touchpointMessage);

        // Deferred to the TaskQueue thread, where FireRunnable performs the availability checks.
        TaskQueue.getInstance().post(new FireRunnable(this, this));
    }

    protected Flow createCurrentFlow() {
        TaskQueue.getInstance().checkThread();
        this.eventLog.debug("createCurrentFlow");

        // The previous WebFlow is retired before any check, even when no new flow can be built.
        if (activeFlow != null && activeFlow instanceof WebFlow) {
            ((WebFlow)activeFlow).retire();
        }

        if (this.config == null) {
            this.eventLog.debug("no config");
            return null;
        }

        if (currentFlow == null || currentFlow == EMPTY_FLOW) {
            this.eventLog.debug("no current flow");
            return null;
        }

        // Replaces activeFlow. Null is returned for no config, no flow, or EMPTY_FLOW.
        activeFlow = this.config.getFlowFactory().createFlow(currentFlow, this.flowState, this);
        return activeFlow;
    }

    /**
     * Returns Event label
     *
     * @return the label
     */
    public final String getEventLabel() {
        return eventLabel;
    }

    /**
     * A public interface {@link FlowListener}.
     * The {@link FlowController} owner must implement {@link FlowListener}.
     */
    public interface FlowListener {
        /**
         * This function called when a user requests to open a {@link FlowController}.
         *
         * @param flowController - sender of the open request
         * @param reason - reason of the open request
         */
        void onOpenRequest(FlowController flowController, String reason);

        /**
         * This function called before a {@link FlowController} opens its flows.
         *
         * @param flowController - sender of the show request
         * @return true - if {@link FlowController} must to be shown, false - if not
         */
        boolean shouldOpen(FlowController flowController);

        /**
         * This function called when a {@link FlowController} finished running its flows.
         *
         * @param flowController - sender of the complete flow request
         */
        void onFlowComplete(FlowController flowController);

        /**
         * This function called when a fired {@link FlowController} has no flow to open.
         *
         * @param flowController - sender of the unavailable flow request
         */
        void onFlowUnavailable(FlowController flowController);
   }

}
