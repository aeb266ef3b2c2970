/*
 * Clears both the usage timing and the stored offer data of a removed package, one after the
 * other, with nothing undone if the second step fails.
 */
package net.evlara.android.sdk.ads.app.install;

import android.content.Context;

import net.evlara.android.core.ad.offer.usage.ExpStore;
import net.evlara.android.dialog.AppUtils;

/** An offer app was removed: its use is no longer timed and its offer data is dropped. */
class PackageRemovalHandler {

	static void onRemoved(Context context, String packageName) {
		ExpStore.remove(context, packageName);
		AppUtils.remove(context, packageName);
	}
}
