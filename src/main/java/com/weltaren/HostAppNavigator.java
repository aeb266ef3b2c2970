/*
 * A lazily created singleton keeps the activity set by Weltaren's init and initSdk. requestPoints
 * gives that activity to GetPoints, and navigateBack relaunches its class to bring it forward.
 */
package com.weltaren;

import android.app.Activity;
import android.content.Intent;

import com.weltaren.model.GetPoints;

/**
 * Knows the publisher's activity that started the SDK: points are polled for it, and an SDK screen
 * that leaves for the publisher's app brings it back to the front.
 */
public class HostAppNavigator {

	private static HostAppNavigator instance;
	private Activity hostActivity;

	public static synchronized HostAppNavigator getInstance() {
		// The method is synchronized, so concurrent first calls still share one instance.
		if (instance == null) {
			instance = new HostAppNavigator();
		}
		return instance;
	}

	void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * Starts polling the points of the user clientId of appId; the result goes to the listener.
	 */
	public void requestPoints(WeltarenGetPointsListener listener, String appId, String clientId, String advertiserId,
			String secretKey) {
		GetPoints.startRequest();
		GetPoints.getPoints(hostActivity, appId, clientId, advertiserId, secretKey, listener);
	}

	public void navigateBack(Activity activity) {
		// Does nothing before a host is set, or when the caller is itself the host.
		if (hostActivity != null && hostActivity != activity) {
			Intent intent = new Intent(activity, hostActivity.getClass());
			// With REORDER_TO_FRONT, an existing instance of the host activity is moved forward
			// instead of a new one being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}
}
