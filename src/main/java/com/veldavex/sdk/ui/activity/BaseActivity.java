/*
 * Base activity that sets screen orientation from an overridable hook, shows a single tracked
 * progress dialog, and handles SdkException errors by finishing or by showing them in an
 * ErrorView. It also throttles clicks with a 450 ms window kept in lastClickTime. Subclasses
 * override getOrientation, which onCreate reads, and pair showProgress with hideProgress.
 */
package com.veldavex.sdk.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.veldavex.sdk.R;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.ui.view.ErrorView;

public class BaseActivity extends Activity {
    protected ProgressDialog progressDialog;
    protected long lastClickTime = 0;

    /**
     * Subclasses override this; onCreate treats only SCREEN_ORIENTATION_SENSOR_LANDSCAPE specially
     * and maps every other value to portrait.
     */
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * With showContent true, showLayout is hidden and hideLayout shown; with false, the reverse.
     */
    protected void switchViews(View showLayout, View hideLayout, boolean showContent) {
        if (showContent) {
            showLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            showLayout.setVisibility(View.VISIBLE);
            hideLayout.setVisibility(View.GONE);
        }
    }

    protected void handleError(SdkException e) {
        handleError(e, null);
    }

    /**
     * A CONFIGURATION error finishes the activity even when errorLayout is given; other errors
     * show their message only when errorLayout is non-null, else nothing happens.
     */
    protected void handleError(SdkException e, ErrorView errorLayout) {
        if (e.getType() == ErrorType.CONFIGURATION) {
            finish();
            return;
        }

        if (errorLayout != null) {
            errorLayout.showError(e.getMessage());
        }
    }

    public boolean isClickAllowed(boolean updateClickTime) {
        // Allowed only if more than 450 ms have passed: last click at 1000 and now 1400 gives 400,
        // so false. The first call passes since lastClickTime starts at 0, and the result is taken
        // before the optional update.
        boolean result = (System.currentTimeMillis() - lastClickTime) > 450;
        if (updateClickTime)
            updateClickTime();
        return result;
    }

    protected void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    protected void showProgress() {
        try {
            // Dismissing first keeps at most one dialog referenced by progressDialog.
            hideProgress();
            progressDialog = ProgressDialog.show(this, null, getString(R.string.wait_a_moment), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setProgressBarColor(Context context, ProgressBar progressBar) {
        try {
            int color = ActivityUtils.getColor(context, R.color.ot_header_dg);
            Drawable drawable = progressBar.getIndeterminateDrawable();
            // MULTIPLY tints the indeterminate spinner with the header color; any exception is
            // printed and ignored.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
