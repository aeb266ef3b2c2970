/*
 * Runs one fire of a FlowController on the task queue: it counts the fire, checks that the event
 * can open, builds its flow, adds or swaps in the reward event's flow as the reward mode says, and
 * hands the sequence to the FlowHost. The RewardRunnable given to openFlows reads flow and target
 * back from this instance, and a ResetTask follows after the auto-update delay.
 */
package com.obrorio.android.flow;

import com.obrorio.android.OffersState;
import com.obrorio.android.flows.Flow;
import com.obrorio.android.flows.FlowHost;
import com.obrorio.android.reward.RewardEvent;
import com.obrorio.android.support.TaskQueue;

final class FireRunnable implements Runnable {
    final FlowController target;
    final FlowController flow;

    /**
     * FlowController firing constructor
     *
     * @param flow - the Event to fire
     */
    FireRunnable(FlowController flow, FlowController target) {
        this.flow = flow;
        this.target = target;
    }

    @Override
    public final void run() {
        if (flow.config != null) {
            EventConfig config = flow.config;
            // The counter lives in the event's config store and starts at 0, so the first fire
            // stores 1.
            int fireCounter = config.store.getInteger("fire_counter", 0);
            config.store.putInteger("fire_counter", fireCounter + 1);

            // Pre-render events set needsRefresh, so the next updateCurrentFlow re-applies the
            // current flow even when the result is unchanged.
            if (flow.config.isPreRender()) {
                flow.needsRefresh = true;
            }
        }

        boolean available = true;
        // isAvailable, which may recalculate the flow, is consulted only when no status listener
        // is set; with a listener, only the status check below applies.
        if (flow.statusListener == null) {
            available = flow.isAvailable("fire");
        }
        Flow fl;
        synchronized (flow) {
            // Bails out when unavailable, or when the host is available but the last reported
            // status was not HAS_OFFERS.
            if (!available
                || (flow.status != OffersState.HAS_OFFERS
                    && flow.flowState.getAvailability() == FlowHost.Availability.Available)) {
                flow.eventLog.debug("Unavailable");
                flow.listener.onFlowUnavailable(target);
                return;
            }

            fl = flow.createCurrentFlow();
            if (fl == null) {
                flow.eventLog.debug("Unavailable - missing config");
                flow.listener.onFlowUnavailable(target);
                return;
            }

            // A veto from shouldOpen returns silently, without calling onFlowUnavailable.
            if (!flow.listener.shouldOpen(target)) {
                flow.eventLog.debug("should not open");
                return;
            }

            flow.rewardShown = false;
        }

        TaskQueue.getInstance().checkThread();
        Flow[] flows;

        // Example: After with the reward event available yields {fl, reward flow}; with it
        // unavailable, just {fl}.
        if (flow.rewardEvent != null) {
            flow.eventLog.logValue("rewardMode", flow.config.getRewardMode());
            switch (flow.config.getRewardMode()) {
                case Unknown:
                case NoRewards:
                    flows = new Flow[]{fl};
                    break;
                case Before:
                    if (flow.rewardEvent.isAvailable("reward event generateFlowSequence - before")) {
                        flows = new Flow[]{flow.rewardEvent.createCurrentFlow(), fl};
                    } else {
                        flows = new Flow[]{fl};
                    }
                    break;
                case After:
                    if (flow.rewardEvent.isAvailable("reward event generateFlowSequence - after")) {
                        flows = new Flow[]{fl, flow.rewardEvent.createCurrentFlow()};
                    } else {
                        flows = new Flow[]{fl};
                    }
                    break;
                case Replace:
                    if (flow.rewardEvent.isAvailable("reward event generateFlowSequence - replace")) {
                        flows = new Flow[]{flow.rewardEvent.createCurrentFlow()};
                    } else {
                        flows = new Flow[]{fl};
                    }
                    break;
                default:
                    flow.eventLog.error("unknown reward mode " + flow.config.getRewardMode());
                    flows = new Flow[]{fl};
                    break;
            }
        } else if (flow instanceof RewardEvent) {
            flows = new Flow[]{fl};
        } else {
            flow.eventLog.error("unexpected behavior: no reward event");
            flows = new Flow[]{fl};
        }

        // Two flows, or a single flow other than fl as in Replace, mean the reward is in the
        // sequence; RewardRunnable reads this flag.
        flow.rewardShown = flows.length == 2;
        if (flows.length == 1 && fl != flows[0]) {
            flow.rewardShown = true;
        }

        flow.flowState.openFlows(target, flows, new RewardRunnable(this));

        int autoUpdateDelay = flow.config.getAutoUpdateDelay();
        // The delay defaults to 2000 ms when auto_update_status_delay is absent.
        FlowController.getScheduler().postDelayed(new ResetTask(this), autoUpdateDelay);
    }
}
