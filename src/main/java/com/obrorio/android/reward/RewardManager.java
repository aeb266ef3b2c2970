/*
 * Central reward state shared with the package's task classes, which read and write its fields
 * directly. It holds the RewardRecords that track announced, issued and ignored completion ids,
 * along with the ack downloader state and the app listener. The constructor registers handlers for
 * rewards_available messages and reward JSON, creates a root RewardEvent and starts an
 * availability poll. Records arrive later through updateConfig, which keeps a copy, replays tasks
 * queued while records were null and recomputes availability. syncAvailability stores the result
 * as is_available on the default flow and pushes it to every event that is still reachable.
 */
package com.obrorio.android.reward;

import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.config.ConfigManager;
import com.obrorio.android.download.Downloader;
import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.flow.FlowController;
import com.obrorio.android.flows.FlowConfig;
import com.obrorio.android.flows.FlowHost;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.messaging.MessageService;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;
import com.obrorio.android.webview.ScriptFlowEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONObject;

public final class RewardManager {
	public interface Listener {
        void onRewardsReady();
		void onReward(String completionId, int amount);
	}
	
	final UrlBuilder tracker;
	/**
	 * Null until the first updateConfig; tasks that see null queue themselves in pendingTasks.
	 */
	RewardRecords records;
	/**
	 * Last availability seen by refreshHasRewards; only a change from false to true posts
	 * RewardNotifier.
	 */
	boolean announcing;
	Listener listener;
	/**
	 * Bound to the main looper; listener callbacks are posted through it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private RewardEvent rootEvent;
	ConfigManager completionCallback;
	/**
	 * Weak references, so discarded events can be collected; pushConfigToEvents prunes the cleared
	 * ones.
	 */
	private LinkedList events = new LinkedList();
	ObrorioLogger log;
	/**
	 * Runnables deferred until records arrive, run and cleared by updateConfig.
	 */
	ArrayList pendingTasks = new ArrayList();
	
	protected static TaskQueue getExecutor() {
		return com.obrorio.android.support.TaskQueue.getInstance();
	}
	
	public RewardManager(MessageService.MessageDispatcher dispatcher, WebHost webhost, UrlBuilder tracker, ScriptFlowEngine engine, FlowHost host, FlowController.FlowListener fListener, ConfigManager callback) {
		log = ObrorioLogger.getRoot().getChild(this);
		announcing = false;
		log.debug("init, subscribe");
		this.tracker = tracker;
		this.completionCallback = callback;
		dispatcher.addHandler("rewards_available", new RewardsAvailableHandler(new RewardsAvailableEvent.RewardsAvailableListener(this)));
		webhost.addJsonListener(new RewardJsonListener(this));
		
		TaskQueue.getInstance().checkThread();
		log.debug("init reward event");
		rootEvent = new RewardEvent(fListener);
		rootEvent.setCallback(new DisableRewardsFlowOnInit(this));
		// records has not been assigned yet here, since only updateConfig sets it.
		rootEvent.init(new JSONObject(), engine, tracker, host, records, null);
		events.add(new WeakReference(rootEvent));
		// Starts polling: refreshHasRewards posts a RefreshTask 5000 ms ahead.
		refreshHasRewards();
	}

	Downloader.DownloadListener ackListener;
	RetryPolicy ackSink;
	Downloader ackFlow;
	/**
	 * Cleared while an ack is outstanding, and set by a "1" ack reply or the __NO_REWARDS__
	 * marker; while false, nothing counts as available.
	 */
	boolean rewardsEnabled = true;
	
	/**
	 * Static, so it is shared by all managers in the process: only the very first syncAvailability
	 * call suppresses the missing-default-flow error.
	 */
	private static boolean firstSync = true;

	void syncAvailability(boolean forceNotify) {
		TaskQueue.getInstance().checkThread();
		log.debug("syncAvailability " + rewardsEnabled + " by " + new Exception("trace").getStackTrace()[1]);
		FlowConfig configToUse = records.getFlow("__default_flow__");
		if (configToUse != null) {
			boolean oldIsAvail = configToUse.store.getBoolean("is_available", false);
			boolean newIsAvail = false;
			// Available means at least one announced id is neither issued nor ignored. For
			// example, with announced {4,9} and issued {4}, 9 is pending, so the result is true.
			if (rewardsEnabled == true) {	
				Set flows = records.loadFlows();
				Set issued = records.getIssued();
				Set ignored = records.getIgnored();
				Iterator it = flows.iterator();
				while (it.hasNext()) {
					Long id = (Long) it.next();
					if (!issued.contains(id) && !ignored.contains(id)) {
						newIsAvail = true;
						break;
					}
				}
			}
			log.logValue("newIsAvail", newIsAvail);
			configToUse.store.putBoolean("is_available", newIsAvail);
			// Events are updated only when the flag flips, unless the caller forces it.
			if (forceNotify || (oldIsAvail != newIsAvail)) {
				pushConfigToEvents();
			}
		} else {
			if (!firstSync) {
				// a missing default flow is expected on the first sync
				log.error("no default flow config was found");
			}
		}
		firstSync = false;
	}

	private void pushConfigToEvents() {
		Iterator it = events.iterator();
		while (it.hasNext()) {
			// Each event gets the current default flow config; an entry whose event is gone is
			// removed while iterating.
			WeakReference<RewardEvent> ww = (WeakReference<RewardEvent>) it.next();
			RewardEvent e = ww.get();
			if (e == null) {
				it.remove();
				continue;
			}
			e.setCurrentFlowConfig(records.getFlow("__default_flow__"));
		}
	}

	final void refreshHasRewards() {
		synchronized(this) {
			TaskQueue.getInstance().checkThread();
			boolean oldValue = announcing;
			// Only a rise from false to true notifies, so staying available posts nothing more.
			announcing = rootEvent.isAvailable("syncHasRewards");
			if (announcing && !oldValue) {
				handler.post(new RewardNotifier(this));
			}
			// Each call schedules another run, including the constructor's call.
			TaskQueue.getInstance().postDelayed(new RefreshTask(this), 5000);
		}
	}

	public final RewardEvent createSubordinateEvent(String completionId, JSONObject params, ScriptFlowEngine engine, FlowController.FlowListener fListener) {
		TaskQueue.getInstance().checkThread();
		log.debug("create subordinate reward event " + completionId);
		// Built with the records held now; its close callback disables rewards until the next ack
		// reply.
		RewardEvent eve = new SubordinateRewardEvent(completionId, params, engine, this.records, fListener);
		eve.setCallback(new DisableRewardsFlowOnAck(this));
		events.add(new WeakReference(eve));
		return eve;
	}

	public final void setAckSink(RetryPolicy sink) {
		this.ackSink = sink;
	}
	
	public final void updateConfig(RewardRecords newRecords) {
		TaskQueue.getInstance().checkThread();
		log.debug("update config");
		if (newRecords == null) {
			log.verbose("nothing to do at 1");
			return;
		}
		// An update equal to the held records is ignored, and pending tasks stay queued.
		if (newRecords.equals(this.records)) {
			log.verbose("nothing to do at 2");
			return;
		}
		// Keeps the new RewardRecords object from createCopy, while the tracker receives the
		// caller's instance.
		this.records = (RewardRecords) newRecords.createCopy();
		tracker.setRewardEvents(newRecords);
		// Pending tasks run inline, in queue order, after records are set and before availability
		// is recomputed.
		if (pendingTasks.size() > 0) {
			Iterator it = pendingTasks.iterator();
			while (it.hasNext()) {
				Runnable action = (Runnable) it.next();
				action.run();
			}
			pendingTasks.clear();
		}
		syncAvailability(true);
	}

	public final RewardEvent getRootEvent() {
		return this.rootEvent;
	}
}
