/*
 * Reports an app removal to the server when a package-removed intent arrives through a wakeful
 * broadcast. The package name from the intent's data URI is used as a key in the login_check
 * preferences. If that key holds a non-empty value and the removal is not part of an update, the
 * value is sent with the stored auth token and detail through ApiClient.markAppUninstalled.
 */
package com.nordato.activity;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

public class HighRetentionRemoveIntentService extends IntentService {
	SharedPreferences loginPrefs;
	public HighRetentionRemoveIntentService() {
		super("HighRetentionRemoveIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Uri data = intent.getData();
		// True when the package is being removed only to be replaced by an update, so such
		// removals are never reported.
		boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
		String pkgName = (data != null) ? data.getSchemeSpecificPart(): null;
		
		// Releases the wake lock held for this intent by the WakefulBroadcastReceiver before any
		// other work starts.
		android.support.v4.content.WakefulBroadcastReceiver.completeWakefulIntent(intent);
		loginPrefs = this.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		String auth = loginPrefs.getString("Authorization", "");
		
		SharedPreferences dataPrefs = this.getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
		String detail = dataPrefs.getString("SHARED_PREF_DETAIL", "");
		String resp;
		
		String installRes = loginPrefs.getString(pkgName, "");
		if(loginPrefs.getString(pkgName, null) != null && !loginPrefs.getString(pkgName, "").isEmpty()) {
			if(installRes != null && !installRes.isEmpty()) {
				if(!replacing) {
					try {
						 resp = ApiClient.markAppUninstalled(this, auth, installRes, detail);
						 // The reply code is read from a static field that the markAppUninstalled
						 // call has just set.
						 String statusCode = ApiClient.lastResponseCode;
						 SharedPreferences sharedPrefs = this.getSharedPreferences("installed_apps_data", Context.MODE_PRIVATE);
						 if (statusCode.equalsIgnoreCase("200")) {
								String status = JsonUtil.getJsonString(resp, "status");
								if(!status.isEmpty() && status != null && status.equalsIgnoreCase("UNINSTALLED")) {
									// The key is removed from both stores only after a 200 reply
									// whose status is UNINSTALLED; on any other outcome it stays
									// in both.
									loginPrefs.edit().remove(pkgName).commit();
									sharedPrefs.edit().remove(pkgName).commit();
								}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		
		
	}
	
}
