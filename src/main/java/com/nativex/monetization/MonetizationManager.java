/*
 * Static state shared by all callers: one session, plus two per-placement sets recording whether
 * an ad was fetched and is waiting (ready) or has already been shown. createSession must come
 * first and clears both sets. fetchAd and then showReadyAd move a placement from ready to shown.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the NativeX ad service, which is not rebuilt. It holds one placeholder ad per
 * placement and session: fetchAd readies it (FETCHED) or, once it was shown, answers NO_AD;
 * showReadyAd shows it as a dialog, and DISMISSED comes only when the user closes that dialog.
 * Every answer goes through the listeners on the main thread.
 */
public class MonetizationManager {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static ApplicationInputs session;
	private static final Set<NativeXAdPlacement> ready = new HashSet<NativeXAdPlacement>();
	private static final Set<NativeXAdPlacement> shown = new HashSet<NativeXAdPlacement>();

	public static void createSession(Activity activity, String appId, String publisherUserId,
			final SessionListener listener) {
		// wasReset is true whenever an earlier session existed, even if this call then fails.
		final boolean wasReset = session != null;
		// A null or empty app id fails: the old session is still dropped and no new one is made.
		final boolean success = appId != null && !appId.isEmpty();
		session = null;
		// Clearing both sets lets placements shown in the old session be fetched again.
		ready.clear();
		shown.clear();
		if (success) {
			session = new ApplicationInputs();
			session.setAppId(appId);
			session.setPublisherUserId(publisherUserId);
			session.setPackageName(activity.getPackageName());
		}
		// The answer is posted, so the listener hears back on the main thread after createSession
		// has returned.
		main.post(new Runnable() {
			public void run() {
				listener.createSessionCompleted(success, wasReset, success ? null : "no app id");
			}
		});
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
		// Checked in this order: without a session the answer is ERROR, even for a shown
		// placement; a shown placement gives NO_AD; otherwise it becomes ready, and fetching again
		// while ready just answers FETCHED again.
		if (session == null) {
			answer(listener, AdEvent.ERROR, placement, "no session");
		} else if (shown.contains(placement)) {
			answer(listener, AdEvent.NO_AD, placement, "no ad");
		} else {
			ready.add(placement);
			answer(listener, AdEvent.FETCHED, placement, null);
		}
	}

	public static void showReadyAd(Activity activity, final NativeXAdPlacement placement,
			final OnAdEventV2 listener) {
		// remove both tests readiness and uses it up, so a second show without a new fetch reports
		// ERROR.
		if (!ready.remove(placement)) {
			answer(listener, AdEvent.ERROR, placement, "no ad ready");
			return;
		}
		// Marked shown before the dialog appears, so every later fetch in this session answers
		// NO_AD.
		shown.add(placement);
		// The title is the enum name, e.g. Game_Launch; OK or the back key dismisses the dialog,
		// and the dismissal fires DISMISSED.
		new AlertDialog.Builder(activity).setTitle(placement.name())
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						answer(listener, AdEvent.DISMISSED, placement, null);
					}
				}).show();
	}

	private static void answer(final OnAdEventV2 listener, final AdEvent event,
			final NativeXAdPlacement placement, final String message) {
		// Every event is posted rather than called directly, so a listener never runs inside the
		// method that triggered it.
		main.post(new Runnable() {
			public void run() {
				listener.onEvent(event, new AdInfo(placement), message);
			}
		});
	}
}
