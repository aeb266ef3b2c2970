/*
 * Keeps one lazily created instance holding Android Handler timers: a refresh that reloads video
 * availability after an interval chosen from an offer count, per-type timers that close the offer
 * wall or surveys three minutes later, and a cooldown gate. Each timer reuses one Runnable, and
 * rescheduling removes its pending post before posting again, so repeated calls restart the delay
 * instead of stacking runs.
 */
package com.veldavex.sdk.sdk;

import android.os.Handler;

import com.veldavex.sdk.model.enums.AdType;

public class SdkTimers {

    private static SdkTimers instance = null;

    private Handler videoHandler;
    private Runnable videoTask;
    private Handler offerWallHandler;
    private Runnable offerWallTask;
    private Handler surveysHandler;
    private Runnable surveysTask;
    private Handler cooldownHandler;
    private Runnable cooldownTask;

    /**
     * Starts at three minutes and keeps its last value when a later count is below 5; for example
     * a count of 25 followed by 3 keeps 40 minutes.
     */
    private int refreshIntervalMs = 180000;
    private int cooldownMs = 3000;
    /**
     * Set true by the constructor so the first tryAcquire succeeds.
     */
    private boolean ready;

    public static SdkTimers getInstance() {
        if(instance == null) {
            instance = new SdkTimers();
        }
        return instance;
    }

    private SdkTimers() {
        ready = true;
    }

    private void resetCooldown() {
        if(cooldownHandler == null) {
            cooldownHandler = new Handler();
        }

        if(cooldownTask == null) {
            cooldownTask = new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            };
        } else {
            // Dropping the pending post restarts the full 3000 ms window rather than queuing a
            // second reset.
            cooldownHandler.removeCallbacks(cooldownTask);
        }

        cooldownHandler.postDelayed(cooldownTask, cooldownMs);
    }

    /**
     * Tiers: 40 or more gives 60 minutes, 20 to 39 gives 40, 10 to 19 gives 20, 5 to 9 gives 10;
     * for example 12 offers gives 1,200,000 ms.
     */
    public void scheduleVideoRefresh(int offerCount) {
        if (offerCount >= 40) {
            refreshIntervalMs = 1000 * 60 * 60;
        } else if (offerCount >= 20 && offerCount < 40) {
            refreshIntervalMs = 1000 * 60 * 40;
        } else if (offerCount >= 10 && offerCount < 20) {
            refreshIntervalMs = 1000 * 60 * 20;
        } else if (offerCount >= 5 && offerCount < 10) {
            refreshIntervalMs = 1000 * 60 * 10;
        }

        if(videoHandler == null) {
            videoHandler = new Handler();
        }

        if(videoTask == null) {
            videoTask = new Runnable() {
                @Override
                public void run() {
                    VeldaVexController.getInstance().loadVideoAvailability();
                }
            };
        } else {
            videoHandler.removeCallbacks(videoTask);
        }

        videoHandler.postDelayed(videoTask, refreshIntervalMs);
    }

    public void scheduleReopen(AdType adType) {
        // AdType values other than these two schedule nothing.
        if (adType == AdType.OFFER_WALL) {
            if (offerWallHandler == null) offerWallHandler = new Handler();
            offerWallTask = scheduleReopenTask(adType, offerWallHandler, offerWallTask);
        } else if (adType == AdType.SURVEYS) {
            if (surveysHandler == null) surveysHandler = new Handler();
            surveysTask = scheduleReopenTask(adType, surveysHandler, surveysTask);
        }
    }


    /**
     * The caller must store the returned Runnable and pass it back on the next call, so
     * removeCallbacks can cancel the earlier post.
     */
    public Runnable scheduleReopenTask (final AdType adType, Handler handler, Runnable task) {
        if(handler == null) {
            handler = new Handler();
        }

        if (task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    if (adType == AdType.OFFER_WALL) {
                        VeldaVexSdkManager.getInstance().closeOfferWall();
                    } else if (adType == AdType.SURVEYS) {
                        VeldaVexSdkManager.getInstance().closeSurveys();
                    }
                }
            };
        } else {
            handler.removeCallbacks(task);
        }

        // Fixed 180000 ms delay, independent of refreshIntervalMs.
        handler.postDelayed(task, 180000);
        return task;
    }

    // Starts the cooldown when ready; reports false while a cooldown is running.
    public boolean tryAcquire() {
        if(ready) {
            // Cleared before the cooldown is posted, so every call until the cooldown runs returns
            // false.
            ready = false;
            resetCooldown();
            return true;
        }

        return false;
    }
}
