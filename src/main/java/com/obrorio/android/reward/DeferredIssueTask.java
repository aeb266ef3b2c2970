/*
 * Performs the reward issue that IssueTask postponed while the manager had no records. For each
 * reward it checks the completion ids against earlier issued and ignored ids, records them, and
 * posts a ListenerNotifyTask to the main looper for rewards that don't clash. Afterwards, each
 * announced id still unhandled is marked ignored, a save is scheduled and availability is pushed
 * with forced notification. Unless the batch was the single __NO_REWARDS__ marker, an ack download
 * is then started, and AckCallback handles its reply.
 */
package com.obrorio.android.reward;

import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.download.Downloader;
import com.obrorio.android.support.TaskQueue;

import java.util.Iterator;
import java.util.Set;

final class DeferredIssueTask implements Runnable {
	private Reward[] rewards;
    private IssueTask issueTask;

	DeferredIssueTask(IssueTask issueTask, Reward[] rewards) {
		this.issueTask = issueTask;
	    this.rewards = rewards;
	}

	@Override
	public final void run() {            
	    RewardManager manager = this.issueTask.parent.manager;
	    Reward[] rewards1 = rewards;
	    TaskQueue.getInstance().checkThread();
	    Reward r = null;
	    boolean needAck;
        // A single reward with id __NO_REWARDS__ means the server has none: rewards are re-enabled
        // and no ack is sent. The marker beside other rewards is handled as an ordinary reward.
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

                // Read for each reward, so ids recorded by an earlier reward in the same batch
                // count as clashes for later ones.
                Set issued = manager.records.getIssued();
                Set ignored = manager.records.getIgnored();
                long[] possibleIds = r.getCompletionIds();
                boolean skipReward = false;
                long[] ids = possibleIds;
                int idCount = ids.length;
                for (int idIndex = 0; idIndex < idCount; idIndex++) {
                    long id = ids[idIndex];
                    // One clashing id skips the whole reward; the loop keeps going, so every clash
                    // is logged.
                    if (issued.contains(id) || ignored.contains(id)) {
                        manager.log.error("the reward interferes with earlier ones, skip " + id);
                        skipReward = true;
                    }
                }
                ids = possibleIds;
                idCount = ids.length;
                // Every id goes to issued, even for a skipped reward, and a skipped reward's ids
                // also go to ignored. For example, ids 3,4 with 4 already ignored puts both in
                // issued and both in ignored, and no listener is called.
                for (int idIndex = 0; idIndex < idCount; idIndex++) {
                    long comId = ids[idIndex];
                    manager.records.store.appendToArray("completion_ids_issued", (Long) comId);
                    manager.log.logValue("newCompletionId", Long.valueOf(comId));
                    if (skipReward) {
                        manager.records.addIgnored(comId);
                    }                   
                }
                if (!skipReward) {
                    // Delivery is posted to the main-looper handler rather than run on the
                    // TaskQueue thread.
                    manager.handler.post(new ListenerNotifyTask(manager, r));
                }
            }
        }
        // announced ids that were neither issued nor ignored are marked as ignored
        Set flows = manager.records.loadFlows();
        // Re-read after the loop so ids appended above are seen.
        Set issued = manager.records.getIssued();
        Set ignored = manager.records.getIgnored();
        Iterator it = flows.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            if (!issued.contains(id) && !ignored.contains(id)) {
                manager.records.addIgnored(id);
                manager.log.logValue("newIgnoredId", id);
            }
        }
        if (manager.completionCallback != null) {
            manager.completionCallback.scheduleSaver();
        }
        // Forced, so every live event gets the default flow config even if is_available did not
        // change.
        manager.syncAvailability(true);
        if (needAck) {
            TaskQueue.getInstance().checkThread();
            manager.log.debug("fire ack");
            // A non-null ackFlow means ClearAckTask has not yet run for an earlier ack; no second
            // ack is started then.
            if (manager.ackFlow == null) {
                manager.ackFlow = new Downloader(manager.ackSink);
                manager.tracker.setRewardEvents(manager.records);
                UrlConfig ackConfig = manager.records.getFlow("__default_flow__").getAckUrl();
                // ackListener is set together with ackFlow, so ClearAckTask will cancel this
                // downloader.
                manager.ackFlow.setListener(manager.ackListener = new AckCallback(manager));
                manager.ackFlow.start("rewards_ack", manager.tracker.buildUrl(ackConfig), 0.0);
            } else {
                manager.log.error("cannot ack, seems that already acking, something is terribly wrong, halt");
            }
        }
	}

}
