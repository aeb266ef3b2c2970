/*
 * Process-wide singleton holding the started app's config, one background thread and a main-thread
 * handler. Starter collects the app id, an optional user id and an optional token. start validates
 * them, records the application context for device checks, stores an AppConfig and then starts the
 * cache manager and the mediation coordinator. isStarted turns true as soon as the config is
 * stored, before cache and mediation have finished starting.
 */
package com.fyber;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.cache.CacheManager;
import com.fyber.config.AppConfig;
import com.fyber.mediation.MediationCoordinator;
import com.fyber.utils.DeviceUtils;
import com.fyber.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's state: started once with an app id, a user id and a security token, it then serves
 * requests; its work runs in the background, its answers on the main thread.
 */
public class FyberRequest {
	private static final FyberRequest instance = new FyberRequest();

	public final Handler mainThreadRunner = new Handler(Looper.getMainLooper());
	/**
	 * A single thread runs the tasks one at a time in submission order, so background work never
	 * overlaps.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<String, Object> parameters = new HashMap<String, Object>();
	private AppConfig appConfig;

	public static FyberRequest getInstance() {
		return instance;
	}

	/** Starts the SDK for the app appId in activity: build it, then call {@link Starter#start()}. */
	public static Starter with(String appId, Activity activity) {
		return new Starter(appId, activity);
	}

	public boolean isStarted() {
		// appConfig is set only in start, so once started the SDK never reports not started; a
		// second start replaces the config.
		return appConfig != null;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public Object getParameter(String key) {
		return parameters.get(key);
	}

	public void execute(Runnable task) {
		// Each task queues behind earlier ones; if one throws, only that task ends, and the
		// executor replaces its worker thread.
		executor.execute(task);
	}

	public static class Starter {
		private final String appId;
		private final Activity activity;
		private String userId;
		private String securityToken;

		Starter(String appId, Activity activity) {
			this.appId = appId;
			this.activity = activity;
		}

		public Starter withUserId(String userId) {
			this.userId = userId;
			return this;
		}

		public Starter withSecurityToken(String securityToken) {
			this.securityToken = securityToken;
			return this;
		}

		/** Needs an app id and an activity; starts the video cache and mediation too. */
		public void start() {
			// Checked before any state changes, so a rejected call leaves the earlier state
			// intact; userId and securityToken may stay null.
			if (StringUtils.nullOrEmpty(appId) || activity == null) {
				throw new IllegalArgumentException("appId and activity are needed");
			}
			DeviceUtils.init(activity);
			// Example: with("123", act).withUserId("u").start() stores app id 123, user id u and a
			// null token.
			instance.appConfig = new AppConfig(appId, userId, securityToken);
			CacheManager.INSTANCE.start(activity);
			MediationCoordinator.INSTANCE.start(activity);
		}
	}
}
