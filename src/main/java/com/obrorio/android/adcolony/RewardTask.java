/*
 * Delivers one granted reward. It logs the reward and passes its name and amount to the manager's
 * rewardDelegate when the active config's is_notify_rewards_delegate setting, read with true given
 * as the default, is true.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.support.CommonUtils;

final class RewardTask implements Runnable {
    private V4vcListener listener;
    private int rewardAmount;
    private String rewardName;

    RewardTask(V4vcListener v4vcListener, String rewardName, int rewardAmount) {
        this.listener = v4vcListener;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public final void run() {
        this.listener.initTask.manager.log.debug(new StringBuilder("onReward name ").append(this.rewardName).append(" amount ").append(this.rewardAmount).toString());
        // activeConfig is the config that ShowTask assigned just before its show() call.
        if (CommonUtils.getBooleanSetting(this.listener.initTask.manager.activeConfig.settings, "is_notify_rewards_delegate", Boolean.valueOf(true))) {
            this.listener.initTask.manager.rewardDelegate.onReward(this.rewardName, this.rewardAmount);
        }
    }
}
