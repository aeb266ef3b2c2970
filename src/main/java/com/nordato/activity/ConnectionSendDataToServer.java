/*
 * An IntentService runs onHandleIntent on its own worker thread, one intent at a time. It reads
 * the saved auth token, request body and user id from preferences, then asks the local database
 * how much power is queued for that user. If any is queued, it sends that amount, and only a 200
 * reply deletes the queued record.
 */
package com.nordato.activity;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.DatabaseHelper;

/**
 * Started by {@link WifiReceiver} when the connection comes back: sends the tap-game power that
 * could not reach the server (queued in SQLite), then releases the receiver's wake lock.
 */
public class ConnectionSendDataToServer extends IntentService {

    public ConnectionSendDataToServer() {
        super("ConnectionSendDataToServer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SharedPreferences loginPrefs = getSharedPreferences("login_check", Context.MODE_PRIVATE);
            // Missing values come back as empty text rather than null, so the calls below always
            // receive strings.
            String authToken = loginPrefs.getString("Authorization", "");
            String body = getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
            String userId = loginPrefs.getString(AppConstants.USER_ID, "");
            DatabaseHelper store = new DatabaseHelper(this);
            String queued = store.queryPowerCount(new PowerRecord(userId, null));
            // Null and the text 0 both mean nothing is queued, and then no request is made.
            if (queued != null && !queued.equals("0")) {
                ApiClient.addPower(this, authToken, queued, body);
                // Deleting only after a 200 reply keeps the power queued when the send fails, so
                // the next reconnect tries again.
                if ("200".equals(ApiClient.lastResponseCode)) {
                    store.deletePower(new PowerRecord(userId, queued));
                }
            }
        } finally {
            // In finally so the receiver's wake lock is released even when reading or sending
            // throws; otherwise the device would be kept awake.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
