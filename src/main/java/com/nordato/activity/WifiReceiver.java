/*
 * Forwards every broadcast it receives to ConnectionSendDataToServer, reusing the incoming intent,
 * and starts it through startWakefulService so a wake lock is held while the service starts.
 */
package com.nordato.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WifiReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// start your service here
		intent.setComponent(new ComponentName(context.getPackageName(),
				ConnectionSendDataToServer.class.getName()));

		startWakefulService(context, intent);

	}
}
