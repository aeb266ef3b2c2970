/*
 * Drives the SDK's network calls and survey screens. It sends init requests per ad type, polls
 * rewarded-video availability, fetches survey questions, submits survey answers and loads earned
 * credits. Each loader callback becomes either a listener event on VeldaVexSdkManager or the
 * launch of the next survey Activity. The singleton creates its loaders lazily and reuses them.
 * Video results feed SdkTimers to schedule the next poll, and credit results rearm the
 * three-minute timer, so the controller and the timers call each other in a loop.
 */
package com.veldavex.sdk.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.veldavex.sdk.ApiConfig;
import com.veldavex.sdk.R;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.RewardedVideoSdk;
import com.veldavex.sdk.SurveysSdk;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.model.SurveyResult;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.network2.CreditsLoader;
import com.veldavex.sdk.network2.OfferCountLoader;
import com.veldavex.sdk.network2.OffersByLocationLoader;
import com.veldavex.sdk.network2.OffersLoader;
import com.veldavex.sdk.network2.PunchSender;
import com.veldavex.sdk.ui.activity.surveys.NotificationActivity;
import com.veldavex.sdk.ui.activity.surveys.QuestionsActivity;
import com.veldavex.sdk.ui.activity.surveys.SurveyWallActivity;
import com.veldavex.sdk.ui.activity.surveys.answers.AnswerTracker;

public class VeldaVexController {
    private static VeldaVexController instance = null;

    /**
     * Each loader field is built on first use and then reused for every later request of its kind.
     */
    private OffersLoader surveyQuestionLoader;
    private PunchSender offerLoader;
    private OffersByLocationLoader initLoader;
    private CreditsLoader adCreditLoader;
    private OfferCountLoader availabilityLoader;

    /**
     * Shared by showProgress and the survey-wall callbacks. Each showProgress call replaces the
     * previous dialog reference.
     */
    private ProgressDialog progressDialog;

    public static VeldaVexController getInstance() {
        if (instance == null) {
            instance = new VeldaVexController();
        }
        return instance;
    }

    /**
     * Picks one next screen by priority: a notification wins, then a non-empty question list, then
     * survey data. If none applies, nothing is launched. getQuestions must not return null when
     * there is no notification.
     */
    private void openSurveyResult(Activity activity, SurveyResult surveyResult, String answerId) {
        if (surveyResult.getNotification() != null) {
            NotificationActivity.launch(activity, surveyResult.getQuestions(), surveyResult.getNotification());
        } else if (surveyResult.getQuestions().size() > 0) {
            QuestionsActivity.launch(activity, surveyResult.getQuestions(), answerId);
        } else if (surveyResult.getSurveyData() != null) {
            SurveyWallActivity.launch(activity, surveyResult.getSurveyData());
            // Only the survey-data branch reports OPENED to the surveys listener.
            if (VeldaVexSdkManager.getInstance().getSurveysListener() != null) {
                VeldaVexSdkManager.getInstance().getSurveysListener().onOpened();
            }
        }

        // The current survey screen is finished after the next one is launched, so these screens
        // do not pile up on the back stack.
        if (activity instanceof QuestionsActivity || activity instanceof SurveyWallActivity || activity instanceof NotificationActivity) {
            activity.finish();
        }
    }

    private void initSdk(String appId, String appKey, final AdType adType) {
        OffersByLocationLoader.OffersByLocationCallback initLoaderCallback = new OffersByLocationLoader.OffersByLocationCallback() {
            @Override
            public void onSuccess(String name) {
                // Maps the request's ad type to that product's INIT_SUCCESS event. The name
                // argument is not used.
                switch (adType) {
                    case OFFER_WALL:
                        VeldaVexSdkManager.getInstance().notifyOfferWall(VeldaVexSdkManager.OfferWallEvent.INIT_SUCCESS);
                        break;
                    case NON_INCENT_WALL:
                        VeldaVexSdkManager.getInstance().notifyNonIncentWall(VeldaVexSdkManager.NonIncentWallEvent.INIT_SUCCESS);
                        break;
                    case SURVEYS:
                        VeldaVexSdkManager.getInstance().notifySurveys(VeldaVexSdkManager.SurveysEvent.INIT_SUCCESS);
                        break;
                    case REWARDED_VIDEO:
                        VeldaVexSdkManager.getInstance().notifyVideo(VeldaVexSdkManager.RewardedVideoEvent.INIT_SUCCESS);
                        break;
                }
            }

            @Override
            public void onError(SdkException error) {
                switch (adType) {
                    case OFFER_WALL:
                        VeldaVexSdkManager.getInstance().notifyOfferWallFailed(VeldaVexSdkManager.OfferWallEvent.INIT_FAIL, error.getMessage());
                        break;
                    case NON_INCENT_WALL:
                        // Non-incent failures go straight to dispatchNonIncentEvent, which carries
                        // the message the same way the notify...Failed helpers do for the other
                        // products.
                        VeldaVexSdkManager.getInstance().dispatchNonIncentEvent(VeldaVexSdkManager.NonIncentWallEvent.INIT_FAIL, error.getMessage());
                        break;
                    case SURVEYS:
                        VeldaVexSdkManager.getInstance().notifySurveysFailed(VeldaVexSdkManager.SurveysEvent.INIT_FAIL, error.getMessage());
                        break;
                    case REWARDED_VIDEO:
                        VeldaVexSdkManager.getInstance().notifyVideoFailed(VeldaVexSdkManager.RewardedVideoEvent.INIT_FAIL, error.getMessage());
                        break;
                }
            }
        };

        try {
            // initLoader must already exist. initSdkFor creates it before calling here.
            initLoader.load(appId, appKey, adType, initLoaderCallback);
        } catch (SdkException e) {
            // An exception thrown while starting the request is only printed, so no listener hears
            // INIT_FAIL in that case.
            e.printStackTrace();
        }
    }

    public void showProgress(final Activity activity) {
        progressDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
        // Being cancelable lets the user dismiss the dialog with back while the request is still
        // running.
        progressDialog.setCancelable(true);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Log.v("error", "error: " + e.getMessage());
        }
    }

    public void fetchQuestions(final Activity activity, final String answerId) {
        if (surveyQuestionLoader == null) {
            surveyQuestionLoader = new OffersLoader();
        }
        OffersLoader.OffersCallback offersCallback = new OffersLoader.OffersCallback() {
            @Override
            public void onSuccess(OffersLoader.OffersResponse offersResponse) {
                // Offers take priority over the message. A message is used only when it is a valid
                // URL, and a response with neither does nothing.
                if (offersResponse.getOffers() != null) {
                    QuestionsActivity.launch(activity, offersResponse.getOffers(), answerId);
                    if (activity instanceof QuestionsActivity) {
                        activity.finish();
                    }
                } else if (offersResponse.getMessage() != null && URLUtil.isValidUrl(offersResponse.getMessage())) {
                    if (SurveyWallActivity.getInstance() != null) {
                        // The open survey wall is flagged before the URL is handed off to another
                        // app.
                        SurveyWallActivity.getInstance().setPendingRefresh(true);
                    }
                    ActivityUtils.openUri(activity, Uri.parse(offersResponse.getMessage()));
                }
            }

            @Override
            public void onError(SdkException error) {
                if (SurveyWallActivity.getInstance() != null) {
                    SurveyWallActivity.getInstance().showError(error.getMessage());
                }
                Log.v("error", "error " + error.getMessage());
            }
        };

        try {
            // A synchronous SdkException is shown on the survey wall in the same way as an
            // asynchronous error.
            surveyQuestionLoader.load(offersCallback, answerId);
        } catch (SdkException e) {
            if (SurveyWallActivity.getInstance() != null) {
                SurveyWallActivity.getInstance().showError(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public void loadSurveyWall(final Activity activity, final boolean showProgressDialog, final String answerId) {
        if (offerLoader == null) {
            offerLoader = new PunchSender();
        }

        if (showProgressDialog) {
            showProgress(activity);
        }

        PunchSender.PunchCallback punchCallback = new PunchSender.PunchCallback() {
            @Override
            public void onSuccess(SurveyResult surveyResult) {
                // A valid URL opens externally and finishes this activity. The result is still
                // passed to openSurveyResult below when a progress dialog was shown.
                if (surveyResult.getUrl() != null && !surveyResult.getUrl().isEmpty() &&
                        URLUtil.isValidUrl(surveyResult.getUrl())) {
                    if (SurveyWallActivity.getInstance() != null) {
                        SurveyWallActivity.getInstance().setPendingRefresh(true);
                    }
                    ActivityUtils.openUri(activity, Uri.parse(surveyResult.getUrl()));
                    activity.finish();
                }
                if (showProgressDialog) {
                    // progressDialog is read from the shared field, so this is the dialog from the
                    // most recent showProgress call.
                    progressDialog.dismiss();
                    openSurveyResult(activity, surveyResult, answerId);
                }
            }

            @Override
            public void onError(SdkException error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // answerId must not be null. With an empty answerId the activity stays open;
                // otherwise it closes and the error goes to the survey wall if one exists.
                if (!answerId.isEmpty()) {
                    activity.finish();
                    if (SurveyWallActivity.getInstance() != null) {
                        SurveyWallActivity.getInstance().showError(error.getMessage());
                    }
                }
                Log.v("error", "error: " + error.getMessage());
            }
        };
        // Sends every answer collected so far by AnswerTracker, together with the answer id.
        offerLoader.submit(AnswerTracker.getInstance().getAnswers(), answerId, punchCallback);
    }

    protected void initSdkFor(AdType adType) {
        if (initLoader == null) {
            initLoader = new OffersByLocationLoader();
        }
        // An ad type outside the four cases leaves both values null and still calls initSdk.
        String appId = null, appKey = null;
        switch (adType) {
            case OFFER_WALL:
                appId = VeldaVexSdk.getInstance().getAppId();
                appKey = VeldaVexSdk.getInstance().getSecretKey();
                break;
            case NON_INCENT_WALL:
                appId = ApiConfig.getInstance().getAppId();
                appKey = ApiConfig.getInstance().getSecretKey();
                break;
            case SURVEYS:
                appId = SurveysSdk.getInstance().getAppId();
                appKey = SurveysSdk.getInstance().getSecretKey();
                break;
            case REWARDED_VIDEO:
                appId = RewardedVideoSdk.getInstance().getAppId();
                appKey = RewardedVideoSdk.getInstance().getSecretKey();
                break;
        }

        initSdk(appId, appKey, adType);
    }

    public void loadVideoAvailability() {
        OfferCountLoader.OfferCountCallback videoCallback = new OfferCountLoader.OfferCountCallback() {
            @Override
            public void onSuccess(String s, int offerCount) {
                // tryAcquire returns true in every case, so each successful response reschedules
                // the poll and reports availability.
                if (SdkTimers.getInstance().tryAcquire()) {
                    SdkTimers.getInstance().scheduleVideoRefresh(offerCount);
                    // A count of zero or less reports unavailable, and any positive count reports
                    // available.
                    if (offerCount <= 0) {
                        VeldaVexSdkManager.getInstance().notifyVideoAvailability(VeldaVexSdkManager.RewardedVideoEvent.AVAILABILITY_CHANGED, false);
                    } else {
                        VeldaVexSdkManager.getInstance().notifyVideoAvailability(VeldaVexSdkManager.RewardedVideoEvent.AVAILABILITY_CHANGED, true);
                    }
                }
            }

            @Override
            public void onError(SdkException error) {
                // No refresh is scheduled here, so after an error the poll stops until
                // loadVideoAvailability is called again.
                error.printStackTrace();
            }
        };
        try {
            if (availabilityLoader == null) {
                availabilityLoader = new OfferCountLoader();
            }
            availabilityLoader.load(videoCallback);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public void openSurveyWall(Activity activity, String answerId) {
        // Always shows the progress dialog, which also makes loadSurveyWall route the result
        // through openSurveyResult.
        loadSurveyWall(activity, true, answerId);
    }

    protected void loadAdCredits(final AdType adType) {
        CreditsLoader.CreditsCallback adCreditCallback = new CreditsLoader.CreditsCallback() {
            @Override
            public void onSuccess(double dollarsSpent, double credits) {
                if (adType == AdType.OFFER_WALL) {
                    // dollarsSpent and credits are forwarded in that order, and then the
                    // three-minute credits timer is armed again.
                    VeldaVexSdkManager.getInstance().notifyOfferWallCredited(VeldaVexSdkManager.OfferWallEvent.AD_CREDITED, dollarsSpent, credits);
                    SdkTimers.getInstance().scheduleReopen(adType);
                }
                if (adType == AdType.SURVEYS) {
                    VeldaVexSdkManager.getInstance().notifySurveysCredited(VeldaVexSdkManager.SurveysEvent.AD_CREDITED, dollarsSpent, credits);
                    SdkTimers.getInstance().scheduleReopen(adType);
                }
            }

            @Override
            public void onError(SdkException error) {
                error.printStackTrace();
                // Only the offer wall rearms its timer on error. A surveys failure ends that
                // product's cycle.
                if (adType == AdType.OFFER_WALL) {
                    SdkTimers.getInstance().scheduleReopen(adType);
                }
            }
        };

        try {
            if (adCreditLoader == null) {
                adCreditLoader = new CreditsLoader();
            }
            adCreditLoader.load(adCreditCallback, adType);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
