/*
 * Builds a statistics report URL. A plain header holds the stat server address, fixed markers, the
 * app ID and a 4-character random string. An encoded body follows, listing the timestamp, device
 * identifiers, advertising IDs, custom user ID and optional stat key, separated by '&'. The body
 * is encoded with an MD5 key derived from the key prefix, the app secret and the same random
 * string. The method returns null when credentials are missing or setup throws.
 */
package net.evlara.android.os.tracking.stat;

import android.content.Context;

import java.io.ByteArrayOutputStream;

import net.evlara.android.core.framework.net.url.BaseUrlBuilder;
import net.evlara.android.core.framework.net.url.ParamEncoder;
import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.core.device.DeviceIdentifier;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.codec.CodeUtil;
import net.evlara.android.codec.Md5Util;
import net.evlara.android.device.info.AdvertisingIdStore;
import net.evlara.android.os.OffersManager;
import net.evlara.android.os.settings.ServerConfig;

public class StatUrlBuilder extends BaseUrlBuilder {

	/**
	 * 构建统计上报url，失败时返回null
	 */
	public static String buildStatUrl(Context context, String statKey) {
		try {
			if (!AppIdProvider.hasCredentials(context)) {
				Logger.warn("Error : appid or secret is empty !");
				return null;
			}
			StringBuilder urlBuilder = new StringBuilder(512);

			// Seconds since the epoch, not milliseconds.
			long seq = System.currentTimeMillis() / 1000;
			String random = CodeUtil.randomString(4);

			DeviceIdentifier identifier = new DeviceIdentifier(context);

			urlBuilder.append(ServerConfig.getStatUrl()).append("");
			urlBuilder.append("00000");
			urlBuilder.append(3);
			urlBuilder.append(AppIdProvider.getAppId(context));// 加入App ID
			urlBuilder.append(random);// 加入随机数

			// 初始化
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(512);
			// Fields are positional. Each write has its own try, so a failing identifier leaves
			// that field empty but keeps the separator, and every later field stays in its place.
			ParamEncoder.writeParam("9", bodyStream);
			bodyStream
					.write(38);// 分隔符：&
			try {
				ParamEncoder.writeParam(Long.toString(seq), bodyStream);// 当前时间戳
			} catch (Throwable e) {
			}
			bodyStream.write(38);// 分隔符：&

			// DeviceID
			try {
				ParamEncoder.writeParam(
						identifier.getDeviceId(), bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			// AndroidID
			try {
				ParamEncoder.writeParam(
						identifier.getAndroidId(), bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			// MacAddress
			try {
				ParamEncoder.writeParam(
						identifier.getMacAddress(), bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			try {
				ParamEncoder.writeParam(
						identifier.getUniqueId(), bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			try {
				ParamEncoder.writeParam(
						AdvertisingIdStore.getAdvertisingId(context),
						bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			try {
				ParamEncoder.writeParam(
						AdvertisingIdStore.getLegacyAdvertisingId(context),
						bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);
			// CustomizedID
			try {
				ParamEncoder.writeParam(
						OffersManager.getInstance(context)
								.getCustomUserId(), bodyStream);
			} catch (Throwable e) {
				Logger.error(e);
			}
			bodyStream.write(38);

			// 上报自定义的key
			if (statKey != null) {
				try {
					statKey = statKey.trim();
					if (statKey.length() > 0) {
						ParamEncoder.writeParam(statKey,
								bodyStream);
					}
				} catch (Throwable e) {
					Logger.error(e);
				}
			}
			// body进行加密
			String key = Md5Util.getStringMd5(getKeyPrefix()
					+ AppIdProvider.getAppSecret(context) + random);

			try {
				urlBuilder.append(CodeUtil.encodeWithKey(
						bodyStream.toByteArray(), key, 0x000c5939));
			} catch (Throwable e) {
				Logger.error(e);
			}
			return urlBuilder.toString();
		} catch (Throwable e) {
			Logger.warn("warn: stat url is null");
		}
		return null;
	}

}
