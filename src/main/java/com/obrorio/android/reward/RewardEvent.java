/*
 * Flow controller for the "rewards" event that builds its current flow from the configured flow
 * factory. It attaches a RewardEventRunner to run when the flow closes, and that runner runs
 * whatever callback RewardManager set. It returns null while no config or no current flow is set.
 */
package com.obrorio.android.reward;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.flows.Flow;
import com.obrorio.android.support.TaskQueue;

public class RewardEvent extends FlowController {
	/**
	 * Read when a created flow closes rather than when it is built, so setting it later still
	 * applies.
	 */
	Runnable callback;
	
	protected RewardEvent(FlowListener listener) {
		super("rewards", listener);
	}
	
	final void setCallback(Runnable runnable) {
		this.callback = runnable;
	}
	
	@Override
	protected final Flow createCurrentFlow() {
		TaskQueue.getInstance().checkThread();
		eventLog.debug("createCurrentFlow");
		if (config == null) {
			eventLog.debug("no config");
			return null;
		}
		if (currentFlow != null) {
			Flow f = config.getFlowFactory().createFlow(this.currentFlow, null, this);
			f.setOnClosed(new RewardEventRunner(this));
			return f;
		} else {
			eventLog.debug("no current flow");
			return null;
		}
	}


}
