/*
 * Shows a WebContainerView full screen and acts as its listener. onCreate checks the extras, sets
 * the orientation, then either adopts the container WebFlow holds for the vic or builds and loads
 * a new one. Either way the container becomes the content view and is shown. Key-up events go to
 * the container, a close request ends the activity with RESULT_OK, and the flow ids the page
 * reports are kept for the getters.
 */
package com.obrorio.android.views.webcontainer;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obrorio.android.flows.FullscreenConfig;
import com.obrorio.android.flows.WebFlow;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.views.DeferredViewBridge;

/**
 * Full screen offer wall. Extras: url, nav_bar_url, vic, and optionally allowed_orientation and
 * container_config. A container preloaded for the vic is reused.
 */
public class WebContainerActivity extends Activity implements WebContainerView.WebContainerListener {
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    private String flowId;
    private String customerFlowId;
    WebContainerView container;

    /** Moves a preloaded container into the given activity. */
    public static WebContainerView fromContainer(WebContainerView container, Activity activity) {
        // Rebasing the wrapper's context makes the preloaded views use this activity instead of
        // the context they were built with.
        if (container.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) container.getContext()).setBaseContext(activity);
        }
        // A view can have only one parent, so it is detached from its earlier parent before
        // setContentView.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        // Only an activity that is a listener gets the callbacks; otherwise the container keeps
        // its earlier listener.
        if (activity instanceof WebContainerView.WebContainerListener) {
            container.setOnEventListener((WebContainerView.WebContainerListener) activity);
        }
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // Reported first, even when the activity then finishes for lack of extras.
        DeferredViewBridge.getInstance().onActivityCreated(getClass());
        // Window features and flags come before super.onCreate and before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstance);
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.isEmpty()) {
            logger.error("No parameters were sent");
            finish();
            return;
        }
        // Any value other than LANDSCAPE or PORTRAIT leaves the requested orientation unchanged.
        FullscreenConfig.Orientation orientation = FullscreenConfig.Orientation.fromValue(extras.getString("allowed_orientation"));
        if (orientation == FullscreenConfig.Orientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == FullscreenConfig.Orientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String vic = extras.getString("vic");
        // A cached container has already loaded its pages, so load is called only for a new one.
        WebContainerView cached = WebFlow.getWebContainer(vic);
        if (cached != null) {
            container = fromContainer(cached, this);
        } else {
            // A null container_config extra makes load skip the config step and gives the WebViews
            // the quota chrome client.
            container = new WebContainerView(this, vic, extras.getString("container_config"));
            container.setOnEventListener(this);
            container.load(extras.getString("url"), extras.getString("nav_bar_url"));
        }
        setContentView(container);
        container.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish is reported, not a destroy caused by a configuration change.
        if (isFinishing()) {
            DeferredViewBridge.getInstance().onActivityDestroyed(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The container consumes only the back key; other keys go to the default handling.
        return container.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void closeOfferwallView(String status) {
        // The status string is ignored; the result is always RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public String getFlowId() {
        return flowId;
    }

    @Override
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getCustomerFlowId() {
        return customerFlowId;
    }

    @Override
    public void setCustomerFlowId(String customerFlowId) {
        this.customerFlowId = customerFlowId;
    }
}
