/*
 * Forwards each received broadcast to HighRetentionRemoveIntentService while holding a wake lock.
 */
package com.nordato.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class HighRetentionPackageRemovedBroadcastReceiver extends WakefulBroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent) {
	    ComponentName comp = new ComponentName(context.getPackageName(), HighRetentionRemoveIntentService.class.getName());
	    // setComponent retargets the incoming intent itself, so its action and extras reach the
	    // service.
	    startWakefulService(context, (intent.setComponent(comp)));
	  }
}
