/*
 * Handles a reward JSON message that has a "rewards" array. It builds a Reward for each element
 * and then either queues a DeferredIssueTask, when the manager has no records yet, or runs the
 * same issue steps inline. Those steps record completion ids and notify the app listener for each
 * non-clashing reward. They then mark unhandled announced ids as ignored, force an availability
 * push and start the ack download unless only the __NO_REWARDS__ marker arrived.
 */
package com.obrorio.android.reward;

import com.obrorio.android.config.JsonStore;
import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.download.Downloader;
import com.obrorio.android.support.TaskQueue;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IssueTask implements Runnable {
	final RewardJsonListener parent;
	private JSONObject data;

	IssueTask (RewardJsonListener rewardJsonListener, JSONObject data) {
		this.parent = rewardJsonListener;
		this.data = data;
		
	}

	@Override
	public final void run() {
		RewardManager tm = parent.manager;
		tm.log.debug("reward is issued");
		tm.log.logValue("data", data);
		try {
			// Throws when "rewards" is missing or is not an array; the catch below logs it, and
			// nothing is issued or deferred.
			JSONArray rewards = data.getJSONArray("rewards");
			Reward[] rewardArray = new Reward[rewards.length()];
			// All elements are parsed before the records check, so one malformed element aborts
			// the whole batch, deferral included.
			for (int k = 0; k < rewards.length(); k++) {
			    rewardArray[k] = new Reward(new JsonStore(rewards.getJSONObject(k)));
			}		
			if (parent.manager.records == null) {
				// updateConfig later runs this on the same thread, after records are installed.
				parent.manager.pendingTasks.add(new DeferredIssueTask(this, rewardArray));
				return;
			}
			RewardManager manager = this.parent.manager;
			Reward[] rewards1 = rewardArray;
			TaskQueue.getInstance().checkThread();
			Reward r = null;
			boolean needAck;
			// An empty array takes the else branch: no reward is issued, but needAck is still
			// true, so an ack is sent.
			if (rewards1.length == 1 && "__NO_REWARDS__".equals(rewards1[0].getRewardId())) {
				manager.log.warn("no rewards");
				needAck = false;
				manager.rewardsEnabled = true;
			} else {
				needAck = true;
				Reward[] allRewards = rewards1;
				int rewardCount = allRewards.length;
				for (int index = 0; index < rewardCount; index++) {
					r = allRewards[index];
					TaskQueue.getInstance().checkThread();
					manager.log.debug("doIssueReward");
					manager.log.logValue("data", r.getRawData());				
					
					// Fresh sets for each reward, because the previous iteration may have appended
					// ids.
					Set issued = manager.records.getIssued();
					Set ignored = manager.records.getIgnored();
					long[] possibleIds = r.getCompletionIds();
					boolean skipReward = false;
					long[] ids = possibleIds;
					int idCount = ids.length;
					for (int idIndex = 0; idIndex < idCount; idIndex++) {
						long id = ids[idIndex];
						if (issued.contains(id) || ignored.contains(id)) {
							manager.log.error("the reward interferes with earlier ones, skip " + id);
							skipReward = true;
						}
					}
					ids = possibleIds;
					idCount = ids.length;
					for (int idIndex = 0; idIndex < idCount; idIndex++) {
						long comId = ids[idIndex];
						// Reads go through toSet, so an id stored twice counts once.
						manager.records.store.appendToArray("completion_ids_issued", (Long) comId);
						manager.log.logValue("newCompletionId", Long.valueOf(comId));
						if (skipReward) {
							manager.records.addIgnored(comId);
						}					
					}
					if (!skipReward) {
						manager.handler.post(new ListenerNotifyTask(manager, r));
					}
				}
			}
			// announced ids that were neither issued nor ignored are marked as ignored
			Set flows = manager.records.loadFlows();
			Set issued = manager.records.getIssued();
			Set ignored = manager.records.getIgnored();
			Iterator it = flows.iterator();
			while (it.hasNext()) {
				Long id = (Long) it.next();
				// For example, with announced {1,2,5}, issued {1} and ignored {2}, only 5 is added
				// to ignored; syncAvailability then finds nothing pending, and is_available
				// becomes false.
				if (!issued.contains(id) && !ignored.contains(id)) {
					manager.records.addIgnored(id);
					manager.log.logValue("newIgnoredId", id);
				}
			}
			if (manager.completionCallback != null) {
				manager.completionCallback.scheduleSaver();
			}
			// Forced notification pushes the config to events even when availability is unchanged.
			manager.syncAvailability(true);
			if (needAck) {
				TaskQueue.getInstance().checkThread();
				manager.log.debug("fire ack");
				// Only one ack can run at a time; ClearAckTask resets ackFlow after the reply.
				if (manager.ackFlow == null) {
					manager.ackFlow = new Downloader(manager.ackSink);
					manager.tracker.setRewardEvents(manager.records);
					UrlConfig ackConfig = manager.records.getFlow("__default_flow__").getAckUrl();
					manager.ackFlow.setListener(manager.ackListener = new AckCallback(manager));
					manager.ackFlow.start("rewards_ack", manager.tracker.buildUrl(ackConfig), 0.0);
				} else {
					manager.log.error("cannot ack, seems that already acking, something is terribly wrong, halt");
				}
			}
		} catch (JSONException e) {
			parent.manager.log.logError(e);
		}
	}

}
