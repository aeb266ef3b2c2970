package com.pollfish.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pollfish.views.ScreenEvent;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.JsCallbacks;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.model.SurveyParams;

import java.lang.ref.WeakReference;

public class SurveyViewBuilder {
    /**
     * Used to hold a reference to host caller activity
     */
    private WeakReference activityRef;

    /**
     * Used to hold the survey position
     */
    private Position position;

    /**
     * Used to hold the orientation value
     */
    private int orientation;

    /**
     * Passed on to the survey view
     */
    private boolean isPrimary;

    /**
     * Used to hold the settings of the survey
     */
    private SurveyParams settings;

    /**
     * Passed on to the survey view
     */
    private JsCallbacks.SurveyEventListener surveyCallback;

    /**
     * Passed on to the survey view
     */
    private JsCallbacks.WebViewBridge statusCallback;

    /**
     * Listener for completed surveys
     */
    private PollfishSurveyCompletedListener surveyCompletedListener;

    /**
     * Listener for the survey panel being opened
     */
    private PollfishOpenedListener openedListener;

    /**
     * Listener for the survey panel being closed
     */
    private PollfishClosedListener closedListener;

    /**
     * Listener for users that are not eligible to take the survey
     */
    private PollfishUserNotEligibleListener userNotEligibleListener;

    /**
     * Used to hold the current session key
     */
    private String sessionKey;

    /**
     * Used to hold a the current survey's index
     */
    private int surveyIndex;

    /**
     * Used to hold the id of the current survey
     */
    private String surveyId;

    /**
     * Used to hold a reference to the parent view group that accommodates the view group
     * we are about to build
     */
    private ViewGroup userLayout;

    /**
     * Used to hold the dimension value
     */
    private int dimension;

    /**
     * Class constructor
     *
     * @param activity                 the activity reference
     * @param position                 the position of the survey
     * @param orientation              the orientation of the host activity
     * @param settings                 the settings of the survey
     * @param isPrimary                flag passed on to the survey view
     * @param surveyCallback           callback passed on to the survey view
     * @param statusCallback           status callback passed on to the survey view
     * @param surveyCompletedListener  listener for completed surveys
     * @param openedListener           listener for the survey panel being opened
     * @param closedListener           listener for the survey panel being closed
     * @param userNotEligibleListener  listener for users not eligible to take the survey
     * @param sessionKey               the current session key value
     * @param surveyIndex              the current survey's index
     * @param surveyId                 the current survey's id
     * @param userLayout               holds a reference to the parent view group that accommodates the
     *                                 view group we are about to build
     * @param dimension                the dimension value
     */
    public SurveyViewBuilder(Activity activity, Position position, int orientation,
                             SurveyParams settings, boolean isPrimary,
                             JsCallbacks.SurveyEventListener surveyCallback,
                             JsCallbacks.WebViewBridge statusCallback,
                             PollfishSurveyCompletedListener surveyCompletedListener,
                             PollfishOpenedListener openedListener,
                             PollfishClosedListener closedListener,
                             PollfishUserNotEligibleListener userNotEligibleListener,
                             String sessionKey, int surveyIndex, String surveyId,
                             ViewGroup userLayout, int dimension) {

        // Only a weak reference is kept, so this builder does not keep a finished activity alive;
        // getActivity() can therefore return null later.
        this.activityRef = new WeakReference(activity);
        this.position = position;
        this.orientation = orientation;
        this.settings = settings;
        this.isPrimary = isPrimary;
        this.surveyCallback = surveyCallback;
        this.statusCallback = statusCallback;
        this.surveyCompletedListener = surveyCompletedListener;
        this.openedListener = openedListener;
        this.closedListener = closedListener;
        this.userNotEligibleListener = userNotEligibleListener;
        this.sessionKey = sessionKey;
        this.surveyIndex = surveyIndex;
        this.surveyId = surveyId;
        this.userLayout = userLayout;
        this.dimension = dimension;
    }

    /**
     * @return reference to host caller activity
     */
    private Activity getActivity() {
        return this.activityRef != null ? (Activity) this.activityRef.get() : null;
    }


    /**
     * Builds the survey view and adds it either to the activity's window
     * or to the user supplied layout
     *
     * @return the view, or null if the activity is gone or building failed
     */
    @SuppressLint("InlinedApi")
    public ScreenEvent createSurveyView() {

        // Returns null rather than building when the activity has already been collected, so
        // callers must handle a null view.
        if (getActivity() == null) return null;

        try {

            // With no user layout the view covers the activity's whole window; otherwise it is
            // placed inside the supplied layout.
            if (userLayout == null) {

                // The activity serves as both the context and the host activity here; the final
                // false marks that the view is not inside a user layout.
                final ScreenEvent surveyView = new ScreenEvent(getActivity(), getActivity(), settings,
                        isPrimary, surveyCallback, statusCallback, surveyCompletedListener,
                        openedListener, closedListener, userNotEligibleListener, sessionKey,
                        surveyIndex, surveyId, dimension, false);

                surveyView.setTag("pollfish_prior_overlay");

                // addContentView adds the view on top of the existing content rather than
                // replacing it, and it fills the window.
                getActivity().getWindow().addContentView(surveyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                return surveyView;

            } else {

                // The view takes its context from the user layout, while the activity is still
                // passed separately; the final true marks placement inside that layout.
                final ScreenEvent surveyView = new ScreenEvent(userLayout.getContext(), getActivity(), settings,
                        isPrimary, surveyCallback, statusCallback, surveyCompletedListener,
                        openedListener, closedListener, userNotEligibleListener, sessionKey,
                        surveyIndex, surveyId, dimension, true);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The bottom-alignment rule takes effect only when userLayout is a RelativeLayout;
                // other parents drop it when they convert the params.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                surveyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The tag goes on the supplied layout itself, not on the survey view, unlike the
                // window case, which tags the view.
                userLayout.setTag("pollfish_user_layout");

                // These params, not the ones set on the view just above, are the ones the layout
                // applies.
                userLayout.addView(surveyView, params);

                return surveyView;
            }
        } catch (StackOverflowError error) {
            // StackOverflowError is an Error, not an Exception, so it needs its own catch; both
            // cases return null like a missing activity.
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
