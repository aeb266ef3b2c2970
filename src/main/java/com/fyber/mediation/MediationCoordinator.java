/*
 * Coordinates mediation startup through one shared instance. The first start call schedules a
 * MediationStartTask through FyberRequest. The static helpers load adapter configs from a
 * generated provider class by reflection and merge runtime values over defaults. They also pass
 * configs and adapter names back to the activity by reflectively calling its own notify methods.
 */
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.FyberRequest;
import com.fyber.utils.FyberLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MediationCoordinator {
	private static final String LOG_TAG = "MediationCoordinator";
	private static final String CONFIG_PROVIDER_IMPL = "com.fyber.mediation.MediationConfigProvider";
	private static final String LOCALE_CONFIGS = "getConfigs";
	private static final String RUNTIME_CONFIGS = "getRuntimeConfigs";

	public static final MediationCoordinator INSTANCE = new MediationCoordinator();

	/**
	 * Keyed without regard to case; the names held here are what notifyAdaptersList sends to the
	 * activity.
	 */
	Map<String, MediationAdapter> adapters;
	private boolean started;
	
	private MediationCoordinator() {
		started = false;
		adapters = new CaseInsensitiveMap(this);
	}
	
	/**
	 * Only the first call has any effect: the flag is set before the task is scheduled, so later
	 * calls return at once even while the task is still pending.
	 */
	public final void start(Activity activity) {
		if (started) {
			return;
		}
		
		started = true;

		FyberRequest.getInstance().execute((Runnable) new MediationStartTask(this, activity));
		
	}

	/**
	 * getDeclaredMethod looks only at methods declared on the activity's own runtime class, not
	 * inherited ones. Any reflection failure, including an exception thrown inside that method, is
	 * swallowed and the call is skipped.
	 */
	static void notifyAdaptersConfig(final Activity activity, final Map<?, ?> configs) {
		try {
			activity.getClass().getDeclaredMethod("notifyMediationAdaptersConfig", Map.class)
					.invoke(activity, configs);
		} catch (final SecurityException | NoSuchMethodException | IllegalArgumentException
				| IllegalAccessException | InvocationTargetException e) {
			// reflection failures are ignored
		}
	}

	/**
	 * Sends a new LinkedList copy of the adapter names, which the map holds in lower case.
	 */
	static void notifyAdaptersList(final MediationCoordinator coordinator, final Activity activity) {
		try {
			activity.getClass().getDeclaredMethod("notifyMediationAdaptersList", List.class)
					.invoke(activity, new LinkedList<>(coordinator.adapters.keySet()));
		} catch (final SecurityException | NoSuchMethodException | IllegalArgumentException
				| IllegalAccessException | InvocationTargetException e) {
			// reflection failures are ignored
		}
	}
	
	/**
	 * Both provider methods are static, hence invoke with a null target. If the class or a method
	 * is missing or fails, the problem is logged and an empty map is returned instead.
	 */
	static Map<String, Map<String, Object>> loadConfigs() {
		try {
			Class<?> mcp = Class.forName(CONFIG_PROVIDER_IMPL);

			@SuppressWarnings("unchecked")
			Map<String, Map<String, Object>> local = (Map<String, Map<String, Object>>) mcp.getMethod(LOCALE_CONFIGS).invoke(null);
			@SuppressWarnings("unchecked")
			Map<String, Map<String, Object>> runtime = (Map<String, Map<String, Object>>) mcp.getMethod(RUNTIME_CONFIGS).invoke(null);

			return mergeConfigs(local, runtime);
		} catch (final ClassNotFoundException e) {
			FyberLogger.warn(LOG_TAG, "There was an issue retrieving local configurations for this session.");
			FyberLogger.warn(LOG_TAG, "MediationConfigProvider class was not found.\n" +
					"It could mean that there's a proguard entry missing - \"-keep class com.fyber.mediation.MediationConfigProvider { *;}\"\n" +
					"Or the annotation processor did not run at compile time.");
		} catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			FyberLogger.warn(LOG_TAG, "There was an issue retrieving local configurations for this session - " + e.getMessage());
		}

		return new HashMap<>();
	}
	
	/**
	 * Works in place: defaultConfigs and its inner maps are changed, and the same defaultConfigs
	 * object is returned. A runtime key absent from the defaults is added with its runtime map
	 * unchanged.
	 */
	static Map<String, Map<String, Object>> mergeConfigs(final Map<String, Map<String, Object>> defaultConfigs, final Map<String, Map<String, Object>> runtimeConfigs) {
		if (runtimeConfigs == null || runtimeConfigs.isEmpty()) {
			FyberLogger.warn(LOG_TAG, "There were no configurations to override");
			
			return defaultConfigs;
		}
		
		for (final Map.Entry<String, Map<String, Object>> runtimeConfig : runtimeConfigs.entrySet()) {
			final String key = runtimeConfig.getKey();
			final Map<String, Object> runtimeObjects = runtimeConfig.getValue();
			final Map<String, Object> mergedObjects = defaultConfigs.get(key);
			
			if (mergedObjects != null) {
				// Defaults are merged into the runtime map, so for a shared inner key the runtime
				// value wins. Example: runtime {a=1,b=2} and default {a=9,c=3} give {a=1,b=2,c=3}.
				mergedObjects.putAll(runtimeObjects);
				runtimeObjects.putAll(mergedObjects);
			}
			
			// After a merge, the runtime map replaces the default entry, and both inner maps then
			// hold the same union.
			defaultConfigs.put(key, runtimeObjects);
		}
		
		return defaultConfigs;
	}
}
