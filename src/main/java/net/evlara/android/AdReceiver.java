package net.evlara.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.evlara.android.notify.InstallTask;
import net.evlara.android.util.StringUtils;

public class AdReceiver extends BroadcastReceiver {
	private static int instanceCount = 0;

	private int instanceId;

	public AdReceiver() {
		this.instanceId = ++instanceCount;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = null;
		try {
			String action = intent.getAction();
			if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
				Uri uri = intent.getData();
				packageName = StringUtils.normalize(uri.getSchemeSpecificPart());
			} else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
				return;
			} else {
				return;
			}
		} catch (Throwable t) {
			return;
		}

		if (packageName != null) {
			try {
				InstallTask task = new InstallTask(packageName);
				Intent serviceIntent = new Intent(context, AdService.class);
				task.attachTo(serviceIntent);
				context.startService(serviceIntent);
			} catch (Throwable e) {
			}
		}
	}
}
