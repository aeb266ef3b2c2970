/*
 * Holds the app's listeners for the four ad products and turns SDK events into their callbacks,
 * dropping an event when no listener is set. Each product has its own event enum and dispatcher,
 * and the notify helpers fill unused arguments with 0, null or false. initSdks starts every
 * initialized product through VeldaVexController. The close methods start credit loading, which
 * re-enters the timers in SdkTimers. The last ad type opened is remembered for VeldaVexReceiver.
 */
package com.veldavex.sdk.sdk;

import android.app.Activity;

import com.veldavex.sdk.ApiConfig;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.SurveysSdk;
import com.veldavex.sdk.RewardedVideoSdk;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.listeners.VideoRewardListener;
import com.veldavex.sdk.listeners.OfferWallListener;
import com.veldavex.sdk.listeners.NonIncentWallListener;
import com.veldavex.sdk.listeners.SurveysListener;
import com.veldavex.sdk.ui.activity.VeldaVexWallActivity;

public class VeldaVexSdkManager {
    private static VeldaVexSdkManager instance = null;

    private OfferWallListener offerWallListener;
    private NonIncentWallListener nonIncentWallListener;
    private SurveysListener surveysListener;
    private VideoRewardListener videoListener;
    /**
     * In this class, only openOfferWall sets this field. VeldaVexReceiver reads it to tell which
     * wall closed.
     */
    private AdType currentAdType;


    public enum OfferWallEvent {
        INIT_SUCCESS,
        INIT_FAIL,
        OPENED,
        AD_CREDITED,
        CLOSED
    }

    public enum NonIncentWallEvent {
        INIT_SUCCESS,
        INIT_FAIL,
        OPENED,
        CLOSED
    }

    public enum SurveysEvent {
        INIT_SUCCESS,
        INIT_FAIL,
        OPENED,
        AD_CREDITED,
        CLOSED
    }

    public enum RewardedVideoEvent {
        INIT_SUCCESS,
        INIT_FAIL,
        AVAILABILITY_CHANGED,
        VIDEO_STARTED,
        VIDEO_REWARDED
    }

    public static VeldaVexSdkManager getInstance() {
        if (instance == null) {
            instance = new VeldaVexSdkManager();
        }
        return instance;
    }

    private void dispatchOfferWallEvent(OfferWallEvent event, double credits, double currencySpent, String error) {
        // Events raised before a listener is set are lost, not queued.
        if (offerWallListener == null) return;

        switch (event) {
            case INIT_SUCCESS:
                offerWallListener.onInitSuccess();
                break;
            case INIT_FAIL:
                offerWallListener.onInitFail(error);
                break;
            case OPENED:
                offerWallListener.onOpened();
                break;
            case AD_CREDITED:
                offerWallListener.onAdCredited(credits, currencySpent);
                break;
            case CLOSED:
                offerWallListener.onClosed();
        }
    }

    /**
     * Protected so that VeldaVexController can pass an error message for the non-incent wall,
     * which has no separate failure helper.
     */
    protected void dispatchNonIncentEvent(NonIncentWallEvent event, String error) {
        if (nonIncentWallListener == null) return;

        switch (event) {
            case INIT_SUCCESS:
                nonIncentWallListener.onInitSuccess();
                break;
            case INIT_FAIL:
                nonIncentWallListener.onInitFail(error);
                break;
            case OPENED:
                nonIncentWallListener.onOpened();
                break;
            case CLOSED:
                nonIncentWallListener.onClosed();
        }
    }

    private void dispatchSurveysEvent(SurveysEvent event, double credits, double currencySpent, String error) {
        if (surveysListener == null) return;

        switch (event) {
            case INIT_SUCCESS:
                surveysListener.onInitSuccess();
                break;
            case INIT_FAIL:
                surveysListener.onInitFail(error);
                break;
            case OPENED:
                surveysListener.onOpened();
                break;
            case AD_CREDITED:
                surveysListener.onAdCredited(credits, currencySpent);
                break;
            case CLOSED:
                surveysListener.onClosed();
        }
    }

    /**
     * isConnected is used only for AVAILABILITY_CHANGED and amount only for VIDEO_REWARDED. Other
     * events ignore both.
     */
    protected void dispatchVideoEvent(RewardedVideoEvent eventType, String error, boolean isConnected, double amount) {
        if (videoListener == null) return;

        switch (eventType) {
            case INIT_SUCCESS:
                videoListener.onInitSuccess();
                break;
            case INIT_FAIL:
                videoListener.onInitFail(error);
                break;
            case AVAILABILITY_CHANGED:
                videoListener.onAvailabilityChanged(isConnected);
                break;
            case VIDEO_STARTED:
                videoListener.onVideoStarted();
                break;
            case VIDEO_REWARDED:
                videoListener.onVideoRewarded(amount);
        }
    }

    /**
     * Each product is checked on its own, so a product that is not set up only sends INIT_FAIL to
     * its own listener and does not stop the rest.
     */
    public void initSdks(Activity activity) {
        ActivityUtils.prepareActivity(activity);

        if(VeldaVexSdk.getInstance().isInitialized()) {
            // for OfferWall
            VeldaVexController.getInstance().initSdkFor(AdType.OFFER_WALL);
            // Arms the three-minute timer at once, so credits are loaded even before the wall is
            // opened.
            SdkTimers.getInstance().scheduleReopen(AdType.OFFER_WALL);
        } else {
            notifyOfferWallFailed(OfferWallEvent.INIT_FAIL, "OfferWall SDK not initialized");
        }

        if(RewardedVideoSdk.getInstance().isInitialized()) {
            // for video ad
            VeldaVexController.getInstance().initSdkFor(AdType.REWARDED_VIDEO);
            // Starts the availability poll, which keeps rescheduling itself through SdkTimers.
            showRewardedVideo();
        } else {
            notifyVideoFailed(RewardedVideoEvent.INIT_FAIL, "VideoRewarded SDK not initialized");
        }

        if(ApiConfig.getInstance().isInitialized()) {
            // for NonIncentWall
            VeldaVexController.getInstance().initSdkFor(AdType.NON_INCENT_WALL);
        } else {
            dispatchNonIncentEvent(NonIncentWallEvent.INIT_FAIL, "NonIncent OfferWall SDK not initialized");
        }

        if(SurveysSdk.getInstance().isInitialized()) {
            // for Surveys
            VeldaVexController.getInstance().initSdkFor(AdType.SURVEYS);
            SdkTimers.getInstance().scheduleReopen(AdType.SURVEYS);
        } else {
            notifySurveysFailed(SurveysEvent.INIT_FAIL, "Surveys SDK not initialized");
        }
    }

    public void openOfferWall(Activity activity) {
        // Does nothing, and reports nothing, when the offer wall SDK is not initialized.
        if(VeldaVexSdk.getInstance().isInitialized()) {
            currentAdType = AdType.OFFER_WALL;
            // OPENED is sent before the activity starts.
            notifyOfferWall(OfferWallEvent.OPENED);
            VeldaVexWallActivity.start(activity, AdType.OFFER_WALL);
        }
    }

    public void closeOfferWall() {
        // Loads credits instead of closing any activity. The result raises AD_CREDITED and rearms
        // the timer.
        VeldaVexController.getInstance().loadAdCredits(AdType.OFFER_WALL);
    }

    public void setOfferWallListener(OfferWallListener offerWallListener) {
        this.offerWallListener = offerWallListener;
    }

    public void setSurveysListener(SurveysListener surveysListener) {
        this.surveysListener = surveysListener;
    }

    public SurveysListener getSurveysListener() {
        return surveysListener;
    }

    public void closeSurveys() {
        VeldaVexController.getInstance().loadAdCredits(AdType.SURVEYS);
    }

    /**
     * The notify helpers below only choose argument slots for the dispatchers, passing 0, null or
     * false where an event carries no data.
     */
    protected void notifyOfferWall(OfferWallEvent eventType) {
        dispatchOfferWallEvent(eventType, 0, 0, null);
    }

    protected void notifyNonIncentWall(NonIncentWallEvent eventType) {
        dispatchNonIncentEvent(eventType, null);
    }

    protected void notifyOfferWallCredited(OfferWallEvent eventType, double credits, double currencyName) {
        dispatchOfferWallEvent(eventType, credits, currencyName, null);
    }

    protected void notifyOfferWallFailed(OfferWallEvent eventType, String error) {
        dispatchOfferWallEvent(eventType, 0, 0, error);
    }

    protected void notifySurveys(SurveysEvent eventType) {
        dispatchSurveysEvent(eventType, 0, 0, null);
    }

    protected void notifySurveysCredited(SurveysEvent eventType, double credits, double currencyName) {
        dispatchSurveysEvent(eventType, credits, currencyName, null);
    }

    protected void notifySurveysFailed(SurveysEvent eventType, String error) {
        dispatchSurveysEvent(eventType, 0, 0, error);
    }

    protected void notifyVideo(RewardedVideoEvent eventType) {
        dispatchVideoEvent(eventType, null, false, 0);
    }

    /**
     * credits reaches onVideoRewarded as the amount.
     */
    protected void notifyVideoRewarded(RewardedVideoEvent eventType, double credits) {
        dispatchVideoEvent(eventType, null, false, credits);
    }

    protected void notifyVideoFailed(RewardedVideoEvent eventType, String error) {
        dispatchVideoEvent(eventType, error, false, 0);
    }

    /**
     * connectivity is true when the last availability response counted at least one offer.
     */
    protected void notifyVideoAvailability(RewardedVideoEvent eventType, boolean connectivity) {
        dispatchVideoEvent(eventType, null, connectivity, 0);
    }

    public void showRewardedVideo() {
        // Each call starts another availability request, and a successful response resets the
        // pending poll timer.
        VeldaVexController.getInstance().loadVideoAvailability();
    }

    protected AdType getCurrentAdType() {
        return currentAdType;
    }
}
