/*
 * Listens for package added, removed and replaced broadcasts. register creates one receiver per
 * process on the application context. onReceive cleans up state for a removed package, or starts
 * an install report for an added package that has an ad record. Replaced broadcasts pass the
 * filter but match neither branch.
 */
package net.evlara.android.sdk.ads.app.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.evlara.android.sdk.ads.app.install.store.RemovedPackageStore;
import net.evlara.android.sdk.ad.apps.db.AdInfoModel;
import net.evlara.android.sdk.ad.apps.db.AdInfoStore;
import net.evlara.android.util2.PackageUtils;

public class PackageChangeReceiver extends BroadcastReceiver {

	/**
	 * Set under the class lock; once it is non-null, later register calls do nothing.
	 */
	private static PackageChangeReceiver instance;
	private IntentFilter filter;
	private int retryHours = 24;
	private int retryCount = 3;;

	private PackageChangeReceiver(){
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// These broadcasts carry the package name in a package URI, so without this scheme the
		// filter would match none of them.
		filter.addDataScheme("package");
	}

	public static void register(Context context) {
		synchronized (PackageChangeReceiver.class) {
			try {
				if (instance == null) {
					Context appContext = context.getApplicationContext();
					instance = new PackageChangeReceiver();
					instance.doRegister(appContext);
				}
			} catch (Throwable th) {
			}
		}
	}

	private void doRegister(Context appContext) {
		appContext.getApplicationContext().registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			System.currentTimeMillis();
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName == null) {
				return;
			}
			packageName = packageName.trim();
			if (packageName.length() <= 0) {
				return;
			}
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action.trim())) {
				// Cleanup runs only if the package is really gone, since a removal broadcast is
				// also sent while a package is being replaced.
				if (!PackageUtils.isPackageInstalled(context, packageName)) {
					PackageRemovalHandler.onRemoved(context, packageName);
					RemovedPackageStore.getInstance(context).remove(packageName);
				}
			}
			if (Intent.ACTION_PACKAGE_ADDED.equals(action.trim())) {
				// Only packages with a stored ad record are reported; others are ignored.
				AdInfoModel adInfo = AdInfoStore.getInstance(context).getByKey(packageName);
				if (adInfo == null) {
					return;
				}
				String pn = adInfo.getPackageName();
				if (pn != null) {
					InstallReporter.report(context, adInfo, retryCount);
				}
			}
		} catch (Throwable th) {
		}
	}
}
