/*
 * Shows the ad for one config. It builds an AdPresenter for the config's zone, with pre- and
 * post-popup flags read from the config's settings, attaches an AdListener tied to this task,
 * records the config as activeConfig and calls show.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.support.CommonUtils;

final class ShowTask implements Runnable {
    private AdColonyConfig config;
    final AdManager manager;
    final Runnable onFailure;

    ShowTask(AdManager adManager, AdColonyConfig adColonyConfig, Runnable runnable) {
        this.manager = adManager;
        this.config = adColonyConfig;
        this.onFailure = runnable;
    }

    @Override
    public final void run() {
        AdPresenter adPresenter = new AdPresenter(this.manager.sdk, this.config.getZoneId(), CommonUtils.getBooleanSetting(this.config.settings, "is_show_v4vc_prepopup", Boolean.valueOf(false)), CommonUtils.getBooleanSetting(this.config.settings, "is_show_v4vc_postpopup", Boolean.valueOf(false)));
        adPresenter.withListener(new AdListener(this));
        // Assigned before show() so that RewardTask reads this config's settings.
        this.manager.activeConfig = this.config;
        adPresenter.show();
    }
}
