/*
 * Polls a server for a user's points balance, resending the request while it reports zero until a
 * value arrives, ten retries pass or ten seconds elapse. getPoints sends one signed GET through
 * ApiClient; the callback hands the JSON to processResponse, which checks the hash and notifies
 * the listener, and on a zero balance retryGetPoints posts another getPoints after a growing
 * delay. All state is static and shared by every caller, so startRequest must run before the first
 * getPoints to reset the count and timer, and finishRequest clears inProgress.
 */
package com.weltaren.model;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.weltaren.ApiClient;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenConfig;
import com.weltaren.WeltarenError;
import com.weltaren.WeltarenGetPointsListener;
import com.weltaren.WeltarenUtils;

import org.json.JSONObject;

public class GetPoints {

    /**
     * Created on the first getPoints call, so retries are posted to the Looper of the thread that
     * made that call.
     */
    private static Handler retryHandler;
    /**
     * Retries run since startRequest; processResponse compares it with 10 to stop on a zero
     * balance.
     */
    public static int retryCount;
    public static boolean inProgress = false;
    public static long lastRequestTime;
    private final static long MAX_WAIT = 10000L;

    public static void startRequest(){
        inProgress = true;
        retryCount = 0;
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * A null listener ends the call before any request, leaving inProgress and retryCount
     * unchanged.
     */
    public static void getPoints(final Activity activity, final String userId, String deviceId123, final String currencyId, final String apiKey, final WeltarenGetPointsListener getPointsListener) {
        if (getPointsListener == null) {
            if (Weltaren.verbose) {
                Log.i("WeltarenGetPoints", "Weltaren getPointsListener is null. Aborting get points.");
            }
            return;
        }
        if (retryHandler == null) {
            retryHandler = new Handler();
        }
        String deviceId = deviceId123;
        if (deviceId == null) {
            deviceId = WeltarenUtils.getDeviceId(activity);
        }
        // Retries receive this resolved id, so a null deviceId123 is looked up once and the
        // response hash is checked against the same id that was sent.
        final String finalDeviceId = deviceId;
        // The request carries a hash of userId, deviceId and apiKey joined in that order; the
        // reply is verified with points inserted before apiKey.
        ApiClient.doGetJson(
            activity,
            WeltarenUtils.buildParams(
                activity,
                WeltarenConfig.getPointsUrl,
                null,
                userId,
                deviceId,
                null,
                null,
                null,
                null,
                null,
                currencyId,
                WeltarenUtils.hashString(userId + deviceId + apiKey),
                -1,
                null,
                null,
                null,
                null,
                null,
                false,
                false
            ),
            new ApiClient.JsonCallback() {
                @Override
                public void onFailure(Exception e) {
                    if (Weltaren.verbose) {
                        Log.i("WeltarenGetPoints", "doGetJSON error: " + e.getLocalizedMessage());
                    }
                    // Transport errors are reported once as API_ERROR_SERVER and are not retried.
                    getPointsListener.onError(WeltarenError.API_ERROR_SERVER);
                    finishRequest();
                }

                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    boolean shouldStopTrying = processResponse(jsonObject, userId, finalDeviceId, apiKey, getPointsListener);
                    if (!shouldStopTrying) {
                        // Only a zero balance reaches here; once more than MAX_WAIT has passed
                        // since startRequest, the listener gets 0.0 instead of another retry.
                        if(isTimedOut()) {
                            finishRequest();
                            getPointsListener.onPointsRetrieved(0.0);
                        } else {
                            retryGetPoints(activity, userId, finalDeviceId, currencyId, apiKey, getPointsListener);
                        }
                    } else {
                        finishRequest();
                    }
                }
            }
        );
    }

    public static void finishRequest() {
        inProgress = false;
    }

    private static boolean processResponse(final JSONObject jsonObject, String userId, String deviceId, String apiKey, final WeltarenGetPointsListener getPointsListener) {
        if (Weltaren.verbose) {
            Log.i("WeltarenGetPoints", "processResponseShouldStopTrying starting");
        }
        String points = jsonObject.optString("points");
        // A reply whose hash does not match, for example one where points was altered, is reported
        // as API_ERROR_FRAUD and polling stops.
        if (!jsonObject.optString("hash").equals(WeltarenUtils.hashString(userId + deviceId + points + apiKey))) {
            getPointsListener.onError(WeltarenError.API_ERROR_FRAUD);
            return true;
        }
        // A points value of -1 is reported as 0.0 and ends polling, unlike 0, which keeps it
        // going.
        if (Double.valueOf(points) == -1) {
            getPointsListener.onPointsRetrieved(0.0);
            return true;
        }
        if (Double.valueOf(points) == 0) {
            // On the tenth retry a zero balance is reported as 0.0 and polling stops.
            if (retryCount == 10) {
                getPointsListener.onPointsRetrieved(0.0);
                return true;
            }
            return false;
        }
        // Any other value is reported as parsed, so "12.5" gives 12.5.
        getPointsListener.onPointsRetrieved(Double.valueOf(points));
        return true;
    }

    private static void retryGetPoints(final Activity activity, final String userId, final String deviceId, final String currencyId, final String apiKey, final WeltarenGetPointsListener getPointsListener) {
        if (retryCount < 10) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Incremented before the call, so the next getRetryDelay sees the new count
                    // and waits longer.
                    retryCount++;
                    getPoints(activity, userId, deviceId, currencyId, apiKey, getPointsListener);
                }
            }, getRetryDelay());
        }
    }

    private static boolean isTimedOut() {
        return System.currentTimeMillis() - lastRequestTime > MAX_WAIT;
    }

    // Backoff: 100 ms grown by a factor of 1.5 per retry.
    private static long getRetryDelay() {
        // With retryCount 0 the delay is 100 ms, then 150 and 225; 337.5 at count 3 is cut to 337
        // by the long cast, and count 9 gives 3844 ms.
        double curve = 100 * (Math.pow(1.5, (double) retryCount));
        if (Weltaren.verbose) {
            Log.i("WeltarenGetPoints", "getPoints sleeping for = " + (long) curve);
        }
        return (long) curve;
    }
}
