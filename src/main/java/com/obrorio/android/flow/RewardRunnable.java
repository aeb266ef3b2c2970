/*
 * Runs once the host finishes the opened flows: in After mode, if no reward was shown yet and the
 * reward event is available, it shows the reward flow instead of completing; otherwise it reports
 * completion for the target.
 */
package com.obrorio.android.flow;

final class RewardRunnable implements Runnable {
    private FireRunnable fireTask;

    /**
     * RewardRunnable constructor.
     *
     * @param fireTask - the private instance of FireRunnable
     */
    RewardRunnable(FireRunnable fireTask) {
        this.fireTask = fireTask;
    }

    @Override
    public final void run() {
        FlowController flow = this.fireTask.flow;
        FlowController.getScheduler().checkThread();
        if (this.fireTask.flow.config.getRewardMode() == EventConfig.RewardMode.After
            && !this.fireTask.flow.rewardShown
            && this.fireTask.flow.rewardEvent.isAvailable("reward event in fire")) {
            this.fireTask.flow.flowState.showFlow(this.fireTask.flow.rewardEvent.createCurrentFlow());
            // Marking it shown keeps a later run from showing the reward again.
            this.fireTask.flow.rewardShown = true;
            return;
        }

        this.fireTask.flow.listener.onFlowComplete(fireTask.target);
    }
}
