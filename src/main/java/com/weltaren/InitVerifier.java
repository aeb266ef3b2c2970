/*
 * Runs three checks before handing the advertiser id to waiting callbacks: network connectivity,
 * advertiser id lookup and SDK initialisation. Callers queue a StringCallback through verify, and
 * only a call made while no run is active starts the checks; later callers wait for that run's
 * result. Each passing check sets its flag and calls finishIfAllPassed, which reports success to
 * everyone once all three flags are set. Any failing check reports failure to everyone instead.
 * All state is static and shared by every caller.
 */
package com.weltaren;

import android.app.Activity;
import android.util.Log;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitVerifier {

    private static boolean initOk;
    private static boolean advertiserIdOk;
    private static boolean connectivityOk;
    private static String advertiserId;
    /**
     * Set when a run begins and cleared by failVerification. verify tests it between steps, so a
     * failed connectivity check stops the advertiser id and init checks from starting.
     */
    private static boolean verificationStarted;
    private static Vector<StringCallback> pendingCallbacks = new Vector<StringCallback>();
    /**
     * Guards against two runs at once. notifyCallbacks clears it, so the next verify call starts a
     * fresh run.
     */
    private static AtomicBoolean verifying = new AtomicBoolean(false);


    // -------- Connectivity check --------

    private static void checkConnectivity(Activity activity) {
        if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Starting Check: checkConnectivity");
        // A NO_CONNECTION connection type, in any letter case, fails the whole run at once.
        if ("NO_CONNECTION".equalsIgnoreCase(ApiClient.getConnectionType(activity))) {
            if (Weltaren.eventListener != null) {
                Weltaren.eventListener.onError(WeltarenError.API_ERROR_NO_INTERNET_CONNECTION);
            }
            if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Connectivity Check: Fail.");
            failVerification();
        } else {
            connectivityOk = true;
            if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Connectivity Check: Ok.");
            finishIfAllPassed();
        }
    }

    private static void runChecks(Activity activity, String appId) {
        checkAdvertiserId(activity);
        checkInit(activity, appId);
    }

    static void verify(Activity activity, String appId, StringCallback listener) {
        // The callback is queued even when a run is already active, so it receives that run's
        // result.
        pendingCallbacks.add(listener);
        if (verifying.compareAndSet(false, true)) {
            verificationStarted = true;
            // The flags are reset at the start of every run, so results left over from an earlier
            // run cannot complete this one.
            connectivityOk = advertiserIdOk = initOk = false;
            if (verificationStarted) checkConnectivity(activity);
            if (verificationStarted) runChecks(activity, appId);
        }
    }

    // -------- Init Verification --------

    private static void checkAdvertiserId(Activity activity) {
        if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Starting Check: checkAndRetrieveAdvertiserId");
        WeltarenUtils.advertiserIdProvider.requestAdvertiserId(activity, new WeltarenUtils.AdvertiserIdListener() {
            @Override
            public void onFailure(WeltarenError error) {
                // A failed advertiser id lookup does not fail verification. The id is stored as
                // empty, the check counts as passed, and callbacks later receive that empty id.
                advertiserId = "";
                advertiserIdOk = true;
                if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "AdId Check: Ok.");
                finishIfAllPassed();
            }

            @Override
            public void onSuccess(String advertiserIdentifier) {
                if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "advertiserId " + advertiserIdentifier);
                advertiserId = advertiserIdentifier;
                advertiserIdOk = true;
                if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "AdId Check: Fail.");
                finishIfAllPassed();
            }
        });
    }

    private static void checkInit(final Activity activity, String appId) {
        // initSdk is started only when init has never run or last failed. An init still in
        // progress fails this run rather than waiting for it, and a finished init passes at once.
        if (SdkState.initStatus == SdkState.InitStatus.NOT_STARTED || SdkState.initStatus == SdkState.InitStatus.FAILED) {
            if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Starting Check: checkInit");
            Weltaren.initSdk(activity, appId, new Weltaren.InitCallback() {
                @Override
                public void onFailure(WeltarenError error) {
                    // Recording FAILED lets a later verify call retry initSdk.
                    SdkState.initStatus = SdkState.InitStatus.FAILED;
                    if (Weltaren.eventListener != null) {
                        Weltaren.eventListener.onError(error);
                    }
                    if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Init Check: Fail.");
                    failVerification();
                }

                @Override
                public void onSuccess() {
                    SdkState.initStatus = SdkState.InitStatus.SUCCESSFUL;
                    initOk = true;
                    finishIfAllPassed();
                }
            });
        } else if (SdkState.initStatus == SdkState.InitStatus.IN_PROGRESS) {
            if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Init Check: Fail (init in progress).");
            failVerification();
        } else if (SdkState.initStatus == SdkState.InitStatus.SUCCESSFUL) {
            initOk = true;
            if (Weltaren.verbose) Log.i("WeltarenInitVerifier", "Init Check: Ok.");
            finishIfAllPassed();
        }
    }

    private static void finishIfAllPassed() {
        // The flag test and the notification run under the class lock, so completions of different
        // checks are handled one at a time.
        synchronized (InitVerifier.class) {
            if (connectivityOk && advertiserIdOk && initOk) {
                if (Weltaren.verbose)
                    Log.i("WeltarenInitVerifier", "Verification done: All checks approved.");
                notifyCallbacks(true);
            } else {
                if (Weltaren.verbose)
                    Log.i("WeltarenInitVerifier", "Verification not finished: not all checks successful yet.");
            }
        }
    }

    private static void notifyCallbacks(boolean isSuccess) {
        // verifying is cleared before any callback runs, so a callback may call verify again and
        // start a new run.
        verifying.set(false);
        // Works on a copy of the queue and removes only the callbacks it notified. Callbacks that
        // verify adds during notification stay queued for the next run.
        Vector<StringCallback> itemsToRemove = new Vector<StringCallback>();
        Vector<StringCallback> currentPendingCallbacks = new Vector<StringCallback>();
        currentPendingCallbacks.addAll(pendingCallbacks);
        if (isSuccess) {
            for (StringCallback callback : currentPendingCallbacks) {
                callback.onSuccess(advertiserId);
                itemsToRemove.add(callback);
            }
        } else {
            for (StringCallback callback : currentPendingCallbacks) {
                callback.onFailure();
                itemsToRemove.add(callback);
            }
        }
        pendingCallbacks.removeAll(itemsToRemove);
    }

    private static void failVerification() {
        notifyCallbacks(false);
        // Cleared after notifying so that verify does not go on to the remaining steps of this
        // run; the next run sets it again.
        verificationStarted = false;
    }
}
