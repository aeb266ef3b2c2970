/*
 * Reports an install of an advertised package. report fills an AdItem with the SDK version, device
 * id, MAC address and an encoded query string, then runs InstallReportTask on a new thread. It
 * returns an empty string at once, so the caller never waits on the send.
 */
package net.evlara.android.sdk.ads.app.install;

import android.content.Context;
import android.text.TextUtils;

import net.evlara.android.sdk.common.SdkInfo;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.device.info.AdvertisingIdStore;
import net.evlara.android.sdk.ad.apps.db.AdInfoModel;
import net.evlara.android.core.common.codec.UrlCodec;

public class InstallReporter {

	public static String report(Context context, AdInfoModel model, int retryCount) {
		AdItem params = new AdItem();
		params.setSdkVersion(SdkInfo.getSdkVersion());
		params.setDeviceId(AdvertisingIdStore.getDeviceId(context));
		params.setMacAddress(AdvertisingIdStore.getMacAddress(context));
		// inst is always 1 here; for example, wadid "w" and package "p" give "wadid=w&pk=p&inst=1"
		// before encoding.
		params.setParams(buildParams(model.getWadid(), model.getPackageName(), 1));
		try {
			new Thread(new InstallReportTask(context, params, retryCount)).start();
		} catch (Exception e) {
		}
		return "";
	}

	private static String buildParams(String wadid, String pk, int inst) {
		try {
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(wadid)) {
				builder.append("wadid=").append(wadid);
			}
			if (!TextUtils.isEmpty(pk)) {
				builder.append("&pk=").append(pk);
			}
			builder.append("&inst=").append(inst);
			return UrlCodec.encode(builder.toString());
		} catch (Exception e) {
			return "";
		}
	}
}
