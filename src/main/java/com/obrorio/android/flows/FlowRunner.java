/*
 * Runs an offer's flows one after another. openFlows replaces the queue, marks the runner
 * Unavailable and starts the first flow; ActivityWatcher calls runNext again once every tracked
 * activity is destroyed. When the queue is empty, runNext runs onComplete, and if nothing was
 * queued meanwhile it posts a RunNextTask that sets Available after a second unless a selector
 * flow is pending.
 */
package com.obrorio.android.flows;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class FlowRunner implements FlowHost {
	ObrorioLogger logger;
	/**
	 * Stack of open activity class names, newest first; ActivityWatcher keeps it up to date.
	 */
	LinkedList openActivities;
	private Availability state = Availability.Available;

	private ArrayList listeners;
	private LinkedList pendingFlows;
	private Runnable onComplete;
	/**
	 * Set when a selector flow is queued and cleared on every activity destruction; RunNextTask
	 * reads it.
	 */
	boolean selectorPending = false;
	String offerName;
	private WebHost activityTracker;

	public FlowRunner(WebHost activityTracker) {
		logger = ObrorioLogger.getRoot().getChild(this);
		listeners = new ArrayList();
		pendingFlows = new LinkedList();
		openActivities = new LinkedList();
		this.activityTracker = activityTracker;
		activityTracker.addActivityListener(new ActivityWatcher(this));
	}

	final void runNext() {
		TaskQueue.getInstance().checkThread();

		logger.debug("runNext " + offerName + " runningFlows "
				+ pendingFlows.size());

		// E.g. with flows [A, B], the first call starts A, the call after A's activities close
		// starts B, and the third finds the queue empty and runs onComplete.
		Flow flow = (Flow) pendingFlows.pollFirst();
		if (flow == null) {
			if (onComplete != null) {
				onComplete.run();
			}

			// if beforeCloseCallback() offered another flow, let's proceed
			flow = (Flow) pendingFlows.pollFirst();
			if (flow == null) {
				// release the runner after a delay unless a selector flow was added meanwhile
				TaskQueue.getInstance().postDelayed(new RunNextTask(this),
						1000L);
			} else {
				logger.debug("beforeCloseCallback offered another flow, let's proceed - "
						+ offerName);
			}
		}

		if (flow != null) {
			flow.start();
		}
	}

	@Override
	public final Availability getAvailability() {
		TaskQueue.getInstance().checkThread();
		return state;
	}

	@Override
	public final void openFlows(FlowController offerName, Flow[] flows,
			Runnable onComplete) {
		TaskQueue.getInstance().checkThread();

		// The label is used in log messages.
		this.offerName = offerName.getEventLabel();

		logger.debug("fire " + this.offerName + " flows " + flows.length);

		this.onComplete = onComplete;
		// The flows are copied into a fresh list, so earlier pending flows are dropped and later
		// additions do not touch the caller's array.
		pendingFlows = new LinkedList(Arrays.asList(flows));
		setState(Availability.Unavailable);
		runNext();
	}

	@Override
	public final void showFlow(Flow flow) {
		TaskQueue.getInstance().checkThread();
		// Only queues the flow; it starts on a later runNext.
		pendingFlows.add(flow);
	}

	protected final void setState(Availability newState) {
		TaskQueue.getInstance().checkThread();

		Availability old = state;
		state = newState;

		if (old != newState) {
			logger.debug("state " + newState + " " + offerName);

			for (Object listener : listeners) {
			}
		}

	}

	public final WebHost getActivityTracker() {
		return activityTracker;
	}

	@Override
	public final void addSelectorFlow(Flow flow) {
		TaskQueue.getInstance().checkThread();

		logger.debug("addSelectorFlow " + this.offerName);

		// The flag is set before runNext, so a RunNextTask that is already posted leaves the state
		// Unavailable.
		setState(Availability.Unavailable);
		pendingFlows.add(flow);
		selectorPending = true;
		runNext();
	}
}
