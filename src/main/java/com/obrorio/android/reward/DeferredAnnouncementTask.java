/*
 * Runs the announcement filtering that AnnouncementTask postponed while the manager had no
 * records, using the completion map captured at that time. RewardManager.updateConfig calls run
 * directly after installing records, so records is set here, and all queued announcements run
 * before availability is recomputed there.
 */
package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class DeferredAnnouncementTask implements Runnable {
	private AnnouncementTask announcement;
	private HashMap completions;

	DeferredAnnouncementTask(AnnouncementTask announcementTask, HashMap completions) {
		this.announcement = announcementTask;
		this.completions = completions;
	}

	@Override
	public final void run() {
        RewardManager manager = announcement.owner.manager;
        HashMap rewardIds = this.completions;
        // Passes because updateConfig, which runs the pending tasks inline, asserts the same
        // thread.
        TaskQueue.getInstance().checkThread();
        manager.log.debug("handling reward announcement");
        Set issued = manager.records.getIssued();
        Set ignored = manager.records.getIgnored();
        HashMap skippedRewards = new HashMap();
        // Forced ids must leave issued and ignored before the skip checks; otherwise a forced id
        // that was already issued would be dropped.
        for (Long id : (Set<Long>) rewardIds.keySet()) {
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
            skippedRewards.put(id, rewardIds.get(id));
        }
        if (skippedRewards.size() == 0) {
            manager.log.debug("nothing to do");
        } else {
            // announcing is reset as in the immediate path, so the next poll can notify again.
            manager.announcing = false;
            Iterator it = skippedRewards.keySet().iterator();
            while (it.hasNext()) {
                Long id = (Long) it.next();
                if (id != null) {
                    manager.log.logValue("completionId", (Long) id);
                    // Appending to completion_ids_announced feeds loadFlows, which
                    // syncAvailability scans for ids that are neither issued nor ignored.
                    manager.records.store.appendToArray("completion_ids_announced", (Long) id);
                }
            }
            manager.syncAvailability(false);
        }
        // The save runs whether or not anything was announced.
        if (manager.completionCallback != null) {
            manager.completionCallback.scheduleSaver();
        }
    }
}
