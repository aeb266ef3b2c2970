/*
 * Builds a RewardEvent for a reward raised inside another event's flow. The constructor gives the
 * parent its own UrlBuilder, a host whose flow callbacks only log, and null as the last argument,
 * so the event runs RewardEvent's logic without opening any flow.
 */
package com.obrorio.android.reward;

import com.obrorio.android.flow.EventConfig;
import com.obrorio.android.flow.FlowController;
import com.obrorio.android.flows.Flow;
import com.obrorio.android.flows.FlowHost;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.webview.ScriptFlowEngine;

import org.json.JSONObject;

public final class SubordinateRewardEvent extends RewardEvent {

	/**
	 * The initializer runs right after super(listener) and before the constructor body, so the
	 * builder already exists when it is passed to init.
	 */
	private UrlBuilder store = new UrlBuilder();


	protected SubordinateRewardEvent(String eventLabel, JSONObject scope, ScriptFlowEngine engine, EventConfig config, FlowController.FlowListener listener) {
		super(listener);
		// The trace label takes the form SREvent[<label>.reward]; for example, label "level_up"
		// gives SREvent[level_up.reward].
		Reward.trace("SREvent[" + eventLabel + "." +"reward" + "]");
		// Each event uses its own UrlBuilder and a stub host instead of a real one.
		super.init(scope, engine, store,new StubRewardListener(), config, null);
	}

	/**
	 * Placeholder host: it always reports Available, and every flow callback only logs an error,
	 * so none is expected to be called for a reward event.
	 */
	static final class StubRewardListener implements FlowHost {

		private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);

		@Override
		public final FlowHost.Availability getAvailability() {
			return FlowHost.Availability.Available;
		}

		@Override
		public final void openFlows(FlowController flowController, Flow[] paths, Runnable afterInit) {
			log.error("Should never happen " + flowController.getEventLabel());
		}

		@Override
		public final void showFlow(Flow flow) {
			log.error("Should never happen");
		}

		@Override
		public final void addSelectorFlow(Flow flow) {
			log.error("Should never happen");
		}
	}

}
