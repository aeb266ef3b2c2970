/*
 * Loads HyprMX SDK entry points by reflection and drives them from the TaskQueue thread. The
 * constructor probes the SDK once, and setConfig stores a copy of the per-VIC configs; when they
 * change, it resolves a wrapper class's init and show methods and starts init. startInit posts an
 * InitRunnable to the main looper and, after the config's timeout, a RetryRunnable to the task
 * queue; the static sequence counter lets only the retry from the latest init chain run. fire sets
 * showingOffer, which makes later init attempts return early, and posts a ShowRunnable to the main
 * looper. Methods that call checkThread expect to run on the TaskQueue thread.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.adcolony.AdManager;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * this class is used for adapting access to HyprMX SDK classes
 * 
 */
public class HyprMxAdapter {

	/**
	 * Per-VIC configs keyed by VIC string, never edited in place: setConfig replaces the whole map
	 * with a new one built from each config's copy() result.
	 */
	private Map configs = new HashMap();
	private static AdManager.RewardDelegate listener;
	/**
	 * These reflection fields are volatile because setConfig writes them on the TaskQueue thread
	 * while InitRunnable and ShowRunnable read them on the main looper.
	 */
	private volatile Class wrapperClass = null;
	volatile Method initMethod = null;
	volatile Method showMethod = null;
	volatile Object wrapper;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean initialized;
	HyprMxConfig currentConfig;
	Activity activity;
	private static HyprMxBridge bridge;
	private boolean sdkAvailable;
	ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
	private boolean showingOffer = false;
	/**
	 * Incremented by each setConfig that starts init; RetryRunnable compares the value it captured
	 * with this one and drops itself once a newer init chain has begun.
	 */
	static int sequence = 0;

	/**
	 * Initialize object with activity which would be used as base context for
	 * HyprMX SDK
	 * 
	 * @param activity
	 *            context for HyprMX SDK
	 */
	public HyprMxAdapter(Activity activity) {
		this.activity = activity;
		// Probed once at construction and only read afterwards, so an SDK missing here counts as
		// missing for the adapter's whole lifetime.
		sdkAvailable = isSdkPresent();
	}

	final void startInit(int hyprmxSeq, Activity activity) {
		TaskQueue.getInstance().checkThread();
		logger.debug("init");
		// While an offer is showing, init stops here before posting anything, so a retry that
		// lands here ends the retry chain.
		if (showingOffer) {
			logger.debug("hyprmx - init - skip while showing offer");
			return;
		}
		if (!sdkAvailable) {
			logger.debug("sdk is not found");
			return;
		}
		initialized = true;
		// Takes whichever value the HashMap yields first, so with several VICs, insertion order
		// does not decide which config drives init.
		for (Object o : configs.values()) {
			currentConfig = (HyprMxConfig) o;
			break;
		}
		mainHandler.post(new InitRunnable(this, activity));
		// The retry calls startInit again, which schedules another retry. With a 30-second
		// timeout, init is re-posted every 30000 ms until sequence moves on, showingOffer is set
		// or the SDK is absent.
		TaskQueue.getInstance().postDelayed(
				new RetryRunnable(this, hyprmxSeq, activity), 
				currentConfig.getTimeoutSeconds() * 1000);
	}

	/**
	 * Succeeds only if every listed class and method signature resolves; a single missing class or
	 * method logs the error and returns false, so a partly incompatible SDK counts as absent.
	 */
	private boolean isSdkPresent() {
		try {
			Class hyprMxHelperClass = Class.forName("com.hyprmx.android.sdk.HyprMXHelper");
			Class hyprMxPresentationClass = Class.forName("com.hyprmx.android.sdk.HyprMXPresentation");
			Class.forName("com.hyprmx.android.sdk.HyprMXReward");
			Class.forName("com.hyprmx.android.sdk.utility.OfferHolder");
			Class offerClass = Class.forName("com.hyprmx.android.sdk.api.data.Offer");
			Class offersAvailableResponseClass = Class.forName("com.hyprmx.android.sdk.api.data.OffersAvailableResponse");
			Class hyprMxListenerClass = Class.forName("com.hyprmx.android.sdk.HyprMXHelper$HyprMXListener");
			Class onOffersAvailableResponseReceivedListenerClass = Class.forName("com.hyprmx.android.sdk.utility.OfferHolder$OnOffersAvailableResponseReceivedListener");

			hyprMxHelperClass.getMethod("getInstance",
					Context.class, String.class, String.class, String.class);
			hyprMxHelperClass.getMethod("getInstance");
			hyprMxHelperClass.getMethod("handleOnCreate",
					Activity.class, Bundle.class);
			hyprMxHelperClass.getMethod("processActivityResult",
					Activity.class, int.class, int.class, Intent.class, hyprMxListenerClass);
			hyprMxHelperClass.getMethod("handleOnBackPressed");

			hyprMxPresentationClass.getMethod("prepare", onOffersAvailableResponseReceivedListenerClass);
			hyprMxPresentationClass.getMethod("show", Context.class);
			hyprMxPresentationClass.getMethod("setRewards", List.class);

			onOffersAvailableResponseReceivedListenerClass.getMethod("onOffersAvailable", offersAvailableResponseClass);
			onOffersAvailableResponseReceivedListenerClass.getMethod("onNoOffersAvailable", offersAvailableResponseClass);
			onOffersAvailableResponseReceivedListenerClass.getMethod("onError", int.class);

			hyprMxListenerClass.getMethod("onOfferCompleted", offerClass);
			hyprMxListenerClass.getMethod("onOfferCancelled", offerClass);
			hyprMxListenerClass.getMethod("onNoContentAvailable");
			hyprMxListenerClass.getMethod("onUserOptedOut");
			return true;

		} catch (ClassNotFoundException e) {
			logger.debug("One of the HyprMX Classes not found");
			logger.error(e.getMessage());
			logger.logException(e);
		} catch (NoSuchMethodException e) {
			logger.debug("One of the HyprMX Methods not found");
			logger.error(e.getMessage());
			logger.logException(e);
		}
		return false;
	}

	/**
	 * Set listener to be called by HyprMX SDK
	 */
	public final void setListener(AdManager.RewardDelegate delegate) {
		// listener and bridge are static, so the latest setListener call on any adapter replaces
		// them for all instances.
		listener = new RewardDelegateWrapper(this, delegate);
		bridge = new HyprMxBridge(this);
	}

	/**
	 * Show HyprMX offer with given VIC
	 * 
	 * @param vic
	 *            used by HyprMX SDK
	 */
	public final void fire(String vic) {
		TaskQueue.getInstance().checkThread();
		logger.debug("HyprMX.fire");
		if (!initialized) {
			logger.error("HyprMX hasn't been initialized");
			return;
		}
		if (!sdkAvailable) {
			logger.error("no HyprMX SDK was provided, skip");
			return;
		}
		// A missing or unavailable config is only logged here; the show is still posted below.
		HyprMxConfig config = (HyprMxConfig) configs.get(vic);
		if (config == null) {
			logger.error("hyprmx - no HyprMX configuration for the vic " + vic);
		}

		if (config == null || !config.isAvailable()) {
			logger.error("hyprmx - not available, something went wrong");
		}
		showingOffer = true;
		mainHandler.post(new ShowRunnable(this));
	}

	/**
	 * Set configuration which would be used for initializing HyprMX SDK
	 * 
	 * @param map
	 *            map of configs
	 */
	public final void setConfig(Map map) {
		TaskQueue.getInstance().checkThread();
		logger.debug("setConfig");
		// Equal sizes, plus every existing VIC present with an equal config, means the maps match,
		// so a repeated call neither restarts init nor bumps sequence. Example: {a} against {a,b}
		// fails on size; {a:x} against {b:x} fails on the null lookup.
		boolean match = configs.size() == map.size();
		if (match) {
			for (Map.Entry el : (Set<Map.Entry>) configs.entrySet()) {
				String vic = (String) el.getKey();
				HyprMxConfig config = (HyprMxConfig) el.getValue();
				HyprMxConfig newConfig = (HyprMxConfig) map.get(vic);
				if (newConfig == null) {
					match = false;
					break;
				}
				if (!config.equals(newConfig)) {
					match = false;
					break;
				}
			}
		}
		if (match) {
			logger.debug("nothing to do");
			return;
		}

		Map copy = new HashMap();
		for (Map.Entry el : (Set<Map.Entry>) map.entrySet()) {
			copy.put((String) el.getKey(), ((HyprMxConfig) el.getValue()).copy());
		}

		configs = copy;
		// a failed wrapper lookup still goes on to start init below
		wrapperLookup: if (wrapperClass == null) {
			// wrapperClass is assigned before the method lookups, so once the class has loaded, a
			// later failed lookup is not retried by the next setConfig.
			if (configs.size() > 0) {
				if (sdkAvailable) {
					try {
						wrapperClass = Class.forName("com.obrorio.android.i.g");
					} catch (ClassNotFoundException e) {
						logger.debug("HyprMXWrapperClass wrapper class not found");
						break wrapperLookup;
					}
					try {
						initMethod = wrapperClass.getMethod("init",
								Context.class, HyprMxAdapter.class, HyprMxConfig.class);
					} catch (NoSuchMethodException e) {
						logger.debug("initMethod method not found");
						break wrapperLookup;
					}
					try {
						showMethod = wrapperClass.getMethod("show",
								HyprMxAdapter.class, Context.class);
					} catch (NoSuchMethodException e) {
						logger.debug("showMethod method not found");
						break wrapperLookup;
					}
					try {
						wrapper = wrapperClass.getConstructor().newInstance();
					} catch (InstantiationException e) {
						logger.error(e.getMessage());
						logger.logException(e);
					} catch (IllegalAccessException e) {
						logger.error(e.getMessage());
						logger.logException(e);
					} catch (InvocationTargetException e) {
						logger.error(e.getMessage());
						logger.logException(e);
					} catch (NoSuchMethodException e) {
						logger.error(e.getMessage());
						logger.logException(e);
					}
				} else {
					logger.error("Could not find HyprMXWrapper class");
				}
			}
		}
		// An empty map leaves sequence unchanged, so a retry that is already scheduled still
		// matches sequence and keeps running.
		if (configs.size() > 0) {
			sequence++;
			startInit(sequence, activity);
		}
	}

	/**
	 * Holds only a reference to an adapter; setListener stores a fresh one in the static bridge
	 * field.
	 */
	public static class HyprMxBridge {
		final HyprMxAdapter adapter;

		HyprMxBridge(HyprMxAdapter adapter) {
			this.adapter = adapter;
		}
	}

	public final boolean isSdkAvailable() {
		return sdkAvailable;
	}
}
