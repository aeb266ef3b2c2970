/*
 * Handles a rewards_available message on the TaskQueue. It filters the announced completion ids
 * against the issued and ignored lists and appends the remaining ids to the announced list. If the
 * manager has no records yet, the work is queued as a DeferredAnnouncementTask, which
 * RewardManager.updateConfig runs once records arrive. Ids marked ForceEnqueued are first removed
 * from both lists, so they are announced again.
 */
package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class AnnouncementTask implements Runnable {
	final RewardsAvailableEvent.RewardsAvailableListener owner;
	private RewardsAvailableEvent msg;

	AnnouncementTask(RewardsAvailableEvent.RewardsAvailableListener rewardsAvailableListener, RewardsAvailableEvent msg) {
		this.owner = rewardsAvailableListener;
		this.msg = msg;
	}

	@Override
	public final void run() {
        HashMap completionTypes = msg.getCompletionTypes();
		owner.manager.log.debug("reward is available");
		owner.manager.log.logValue("msg", msg);
		// Deferral captures the completion map now, so the later run sees this message's ids.
		if (owner.manager.records == null) {
			owner.manager.log.verbose("deferred");
			owner.manager.pendingTasks.add(new DeferredAnnouncementTask(this, completionTypes));
			return;
		}
		RewardManager manager = owner.manager;
        HashMap rewardIds = completionTypes;
		TaskQueue.getInstance().checkThread();
		manager.log.debug("handling reward announcement");
        // These are snapshots; each is re-read after a removal, so later checks in the loop see
        // the updated store.
        Set issued = manager.records.getIssued();
        Set ignored = manager.records.getIgnored();
        HashMap skippedRewards = new HashMap();
        for (Long id : (Set<Long>) rewardIds.keySet()) {
            // For example, {7:ForceEnqueued} with 7 already issued removes 7 from issued, the
            // check below passes, and 7 is announced again; {7:Enqueued} with 7 issued is skipped.
            if (rewardIds.get(id) == RewardsAvailableEvent.CompletionType.ForceEnqueued) {
                if (issued.contains(id)) {
                    manager.log.debug("was issued before");
                    manager.records.removeIssued(id);
                    issued = manager.records.getIssued();
                }
                if (ignored.contains(id)) {
                    manager.log.debug("was ignored before");
                    manager.records.removeIgnored(id);
                    ignored = manager.records.getIgnored();
                }
                manager.log.debug("forcing reward completion " + id);
            }
            if (issued.contains(id)) {
				manager.log.warn("skip " + id + ", was already issued");
				continue;
			}
			if (ignored.contains(id)) {
				manager.log.warn("skip " + id + ", was already ignored");
				continue;
			}
            // Collects the ids that survive both checks, with their type.
            skippedRewards.put(id, rewardIds.get(id));
        }
		if (skippedRewards.size() == 0) {
			manager.log.debug("nothing to do");
		} else {
			// Clearing announcing makes the next refreshHasRewards that finds the root event
			// available post RewardNotifier again.
			manager.announcing = false;
			Iterator it = skippedRewards.keySet().iterator();
			while (it.hasNext()) {
				Long id = (Long) it.next();
				if (id != null) {
					manager.log.logValue("completionId", (Long) id);
					manager.records.store.appendToArray("completion_ids_announced", (Long) id);
				}
			}
			// Recomputes is_available; events are updated only if the value changed.
			manager.syncAvailability(false);
		}
		// A save is scheduled even when nothing was announced, since forced removals may still
		// have changed the store.
		if (manager.completionCallback != null) {
			manager.completionCallback.scheduleSaver();
		}
	}
}
