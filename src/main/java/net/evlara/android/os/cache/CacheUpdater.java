/*
 * Checks a server for a newer offline package and starts its download, guarded by the shared
 * RefreshLock counter. runUpdate acquires the lock, gets the server reply from fetchConfig, and on
 * a reply with code 0 hands version, md5 and url to CacheManager. If there is no package data, it
 * falls back to the existing cache directory or the stored tag address. Otherwise it clears the
 * stored version.
 */
package net.evlara.android.os.cache;

import android.content.Context;

import java.io.File;

import net.evlara.android.codec.Md5Util;
import net.evlara.android.core.base.network.http.request.RequestInfo;
import net.evlara.android.util.JsonUtil;
import net.evlara.android.util.StringUtils;
import net.evlara.android.base.core.api.url.UrlBuilder;
import net.evlara.android.base.core.refresh.state.lock.RefreshLock;
import net.evlara.android.core.TaskExecutor;
import net.evlara.android.request.http.HttpRequestHelper;
import net.evlara.android.os.cache.store.CacheStore;
import net.evlara.android.os.settings.SettingsProvider;

import org.json.JSONObject;

public class CacheUpdater {

	/**
	 * UpdateTask skips the update when the lock is held or the cache directory exists.
	 */
	public static void scheduleUpdate(Context context) {
		TaskExecutor.execute(new UpdateTask(context));
	}

	public static final void startUpdate(final Context context) {
		TaskExecutor.execute(new StartUpdateTask(context));
	}

	public static void scheduleUpdateSync(Context context) {
		synchronized (CacheUpdater.class) {
			TaskExecutor.execute(new SyncUpdateTask(context));
		}
	}

	/**
	 * Once a CacheManager.download call returns without throwing, runUpdate returns without
	 * releasing the lock. Every other exit path releases the lock once.
	 */
	static void runUpdate(Context context) {
		RefreshLock.getInstance().acquire(); // 更新一开始占用计数器

		// If all three attempts give an empty reply, there is nothing to check.
		String data = fetchConfig(context);
		if (StringUtils.isEmpty(data)) {
			RefreshLock.getInstance().release();
			return;
		}

		// 是否读取正确的配置信息
		JSONObject object = JsonUtil.parseObject(data);
		// A reply without a code field gets -1, so it counts as a failure.
		int code = JsonUtil.optInt(object, "code", -1);
		if (code != 0) {
			RefreshLock.getInstance().release();
			return;
		}

		// 读取OW包的信息
		object = JsonUtil.optJSONObject(object, "data", null);
		// Version and md5 are stored before the download starts. If any of these three calls
		// throws, the lock is released here.
		if (object != null) {
			int version = JsonUtil.optInt(object, "version", 0);
			String url = JsonUtil.optString(object, "url", null);
			String md5 = JsonUtil.optString(object, "md5", null);
			try {
				CacheManager.getInstance(context).setVersion(version);
				CacheManager.getInstance(context).setMd5(md5);
				CacheManager.getInstance(context).download(url);
			} catch (Throwable e) {
				RefreshLock.getInstance().release();
			}
		} else if (hasCacheDir(context)) {
			RefreshLock.getInstance().release();
		} else {
			// 版号和标识都为空时，则需检验tag里携带的地址，且是否已下载
			try {
				// If downloading the tag address returns true, this path returns and the lock
				// stays held. A false result or an exception falls through to the reset below.
				String tag = CacheStore.getValue(context, CacheKeys.tagKey(context), null);
				if (!StringUtils.isEmpty(tag) && CacheManager.getInstance(context).download(tag)) {
					return;
				}
			} catch (Throwable e) {
				// Ignore.
			}

			// 尝试强制删除本地配置
			CacheStore.putValue(context, CacheKeys.versionKey(context), "", -1L);
			RefreshLock.getInstance().release();
		}
	}

	/**
	 * Returns null when every attempt gives an empty reply or any step throws.
	 */
	private static String fetchConfig(Context context) {
		String data = null;
		try {
			// 生成一个MD5的值
			String version = CacheStore.getValue(context, CacheKeys.versionKey(context), "");
			StringBuffer buffer = new StringBuffer(512);
			buffer.append("");
			buffer.append(version);
			// The URL carries this digest rather than the raw version.
			String md5 = Md5Util.getStringMd5(buffer.toString());

			// 向服务器端验证下当前离线包的版本是否为最新
			String url = UrlBuilder.build(context, SettingsProvider.getSettings(), md5,
					580);
			RequestInfo reqInfo = new RequestInfo();
			reqInfo.setPath("");
			reqInfo.setBody("");
			reqInfo.setTimeout(580);

			// 请求，最多尝试3次
			for (int index = 0; index < 3; index++) {
				data = HttpRequestHelper.requestGetAsync(context, url, reqInfo);
				if (!StringUtils.isEmpty(data)) {
					break;
				}
			}
		} catch (Throwable e) {
			// 这里一个小保护
		}
		return data;
	}

	/**
	 * True only when the path exists and is a directory. Any exception while building or checking
	 * the path gives false.
	 */
	static boolean hasCacheDir(Context context) {
		try {
			File dir = new File(CacheKeys.targetDirPath(context));
			if (dir == null || !dir.exists() || !dir.isDirectory()) {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
		return true;
	}
}
