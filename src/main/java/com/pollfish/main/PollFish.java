/*
 * customInit returns at once, and all of its work runs later in one Runnable on the main looper.
 * That Runnable checks the request id, builds the request parameters and asks a builder for a
 * panel placed in the caller's container. At most one outcome listener fires per call: not
 * eligible, not available or received. The completed, opened, closed and not-eligible listeners
 * are also passed to the builder for later panel events.
 */
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.model.SurveyParams;
import com.pollfish.overlay.SurveyViewBuilder;
import com.pollfish.views.ScreenEvent;

/**
 * Stand-in for the Pollfish survey service, which is not rebuilt. It gathers the request's
 * parameters and builds the survey panel in the given container; a user without an id is not
 * eligible, and without an API key or a panel no survey is available. Listeners are called on
 * the main thread.
 */
public class PollFish {
	/**
	 * Bound to the main looper when the class loads, so posts from any thread run on the UI thread
	 * in the order they were posted.
	 */
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void customInit(final Activity activity, final String apiKey, final Position position,
			final int padding, final PollfishSurveyReceivedListener receivedListener,
			final PollfishSurveyNotAvailableListener notAvailableListener,
			final PollfishSurveyCompletedListener completedListener, final PollfishOpenedListener openedListener,
			final PollfishClosedListener closedListener, final PollfishUserNotEligibleListener notEligibleListener,
			final ViewGroup container, final String requestUUID) {
		// Because the work is posted rather than run inline, the listeners fire after customInit
		// has returned, even when it is called on the main thread.
		main.post(new Runnable() {
			public void run() {
				// Checked first, so a missing id is reported as not eligible even when the API key
				// is also missing, and nothing is built in that case.
				if (requestUUID == null || requestUUID.isEmpty()) {
					if (notEligibleListener != null) notEligibleListener.onUserNotEligible();
					return;
				}
				SurveyParams params = new SurveyParams(activity, apiKey, false, position, 0, false);
				// The request id becomes the user id on the parameters handed to the builder.
				params.setUserId(requestUUID);
				// A null or empty key skips the builder entirely and leaves panel null, which
				// takes the same not-available branch as a builder that returns null.
				ScreenEvent panel = apiKey == null || apiKey.isEmpty() ? null
						: new SurveyViewBuilder(activity, position, params.getOrientation(), params, true, null, null,
								completedListener, openedListener, closedListener, notEligibleListener, null, 0, null,
								container, padding).createSurveyView();
				// Example: id "u1" with a null key arrives here with panel null, so only
				// onPollfishSurveyNotAvailable runs.
				if (panel == null) {
					if (notAvailableListener != null) notAvailableListener.onPollfishSurveyNotAvailable();
				} else if (receivedListener != null) {
					// Passes the literals false and 0, so a receiver cannot read a price from this
					// call.
					receivedListener.onPollfishSurveyReceived(false, 0);
				}
			}
		});
	}
}
