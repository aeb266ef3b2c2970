/*
 * Looks up the Google Play Services advertising ID by reflection when run, and stores its text in
 * the static AdvertisingIdStore.advertisingId field for other code to read.
 */
package net.evlara.android.device.info;

import android.content.Context;

import java.lang.reflect.Method;

final class AdvertisingIdFetcher implements Runnable {
	final Context context;
	AdvertisingIdFetcher(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// Google Play Services is looked up by reflection, so it stays optional
			Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Method method = clazz.getDeclaredMethod("getAdvertisingIdInfo",Context.class);
			// getAdvertisingIdInfo is static, so the receiver passed to invoke is ignored.
			Object info = method.invoke(clazz, context);
			
			Class<?> infoClazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
			method = infoClazz.getDeclaredMethod("getId");
			Object id = method.invoke(info);
			
			// A null ID, or any throwable such as a missing class, leaves the stored value
			// unchanged.
			if (id != null) {
				AdvertisingIdStore.advertisingId = id.toString();
			}
		} catch (Throwable e) {}
	}
}
