/*
 * Hosts a WebContainerView inside a non-cancelable AlertDialog over an otherwise empty activity.
 * onCreate reads the launch extras (orientation, container config, URL, nav bar URL, container
 * key). It then either reuses the container cached under that key or creates and loads a new one,
 * and builds the dialog. The dialog is shown in every onStart and dismissed in every onStop. As
 * the container's listener, the activity records flow ids and finishes with RESULT_OK when the
 * offerwall closes. URLs, orientation and container state are saved and restored across
 * recreation.
 */
package com.obrorio.android.views.webcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.obrorio.android.flows.FullscreenConfig;
import com.obrorio.android.flows.WebFlow;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.views.DeferredViewBridge;

/**
 * Popup window activity.
 */
public class WebContainerPopupActivity extends Activity implements WebContainerView.WebContainerListener
{
    private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    private String url, flowId, customerFlowId, navBarUrl;
    private String containerConfig;
    /**
     * Stays null unless extras or saved state supply it.
     */
    private FullscreenConfig.Orientation allowedOrientation;
	WebContainerView container;
	private AlertDialog dialog;

	/**
	 * Only LANDSCAPE and PORTRAIT lock the screen; any other value, including null, leaves the
	 * requested orientation unchanged.
	 */
	private void applyOrientation(){
	    if(allowedOrientation==FullscreenConfig.Orientation.LANDSCAPE) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	    if(allowedOrientation==FullscreenConfig.Orientation.PORTRAIT) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
	
	/**
	 * Needs container to be set first, since it is added to the dialog layout here; a hidden
	 * EditText is added beside it with MATCH_PARENT width and WRAP_CONTENT height.
	 */
	public void createDialog(){
	    EditText nullView = new EditText(this);
	    nullView.setVisibility(View.GONE);
	    LinearLayout popupLayout = new LinearLayout(this);
	    popupLayout.addView(container);
	    popupLayout.addView(nullView,-1,-2);
	    // The dialog theme resource is chosen by SDK level.
	    int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? 16973931
                : 16973829;
	    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));
	    builder.setView(popupLayout);
	    dialog = builder.create();
	    // Back and outside touches cannot dismiss the dialog; key events are routed to
	    // PopupKeyListener instead.
	    dialog.setCancelable(false);
	    dialog.setOnKeyListener(new PopupKeyListener(this));
	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    // The title feature is requested after create() but before the dialog is first shown in
	    // onStart.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void closeOfferwallView(String status) {
		logger.debug("closeOfferwallView");
		setResult(Activity.RESULT_OK);
		finish();
	}

	public String getFlowId() {
	    logger.debug("selector - getFlowId: "+flowId);
	    return flowId;
	}

	@Override
	public void setFlowId(String flowId) {
	    logger.debug("selector - setFlowId");
	    this.flowId = flowId;
	};

	public String getCustomerFlowId() {
	    logger.debug("selector - getCustomerFlowId: "+customerFlowId);
        return customerFlowId;
	};

	@Override
	public void setCustomerFlowId(String customerFlowId){
	    logger.debug("selector - setCustomerFlowId");
	    this.customerFlowId = customerFlowId;
	};

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstance) {
		// The bridge is told about this activity class before super.onCreate runs.
		DeferredViewBridge.getInstance().onActivityCreated(this.getClass());

		logger.debug("onCreate");
		super.onCreate(savedInstance);

		Bundle bundle=getIntent().getExtras();
		// With missing or empty extras, no container or dialog is made; the error is logged and
		// the activity finishes.
		if(bundle!=null && !bundle.isEmpty())
		{
		    // allowed orientation
		    if (bundle.containsKey("allowed_orientation")) {
		        allowedOrientation = FullscreenConfig.Orientation.fromValue(bundle.getString("allowed_orientation"));
		        applyOrientation();
            }

			if(bundle.containsKey("container_config"))
				containerConfig = bundle.getString("container_config");
					
			// actual url
			url=bundle.getString("url");
			navBarUrl=bundle.getString("nav_bar_url");
			
			// check if we have a web container
			String vic = bundle.getString("vic");
			// The same vic key is used to look up a cached container and to create a new one when
			// none is cached.
			WebContainerView cached = WebFlow.getWebContainer(vic);
			// A reused container is not loaded again, so it keeps the content it already has; only
			// a new container gets load(url, navBarUrl).
			if (cached != null) {
			    // reuse the existing container
			    container = WebContainerActivity.fromContainer(cached, this);
			    // place dummy layout for dialog to take control
	            setContentView(new LinearLayout(this));
	            
			} else {
			    // create new container
	            if (container == null) {
	                // The true argument and containerConfig are passed through unchanged; this
	                // activity becomes the event listener.
	                container = new WebContainerView(this, true, vic, containerConfig);
	                container.setOnEventListener(this);
	            }
	            // place dummy layout for dialog to take control
	            setContentView(new LinearLayout(this));
	            container.load(url, navBarUrl);
			}							
			createDialog();
			// The container is shown here, but it only appears once onStart shows the dialog.
			container.show();
			return;
		}
		logger.error("No parameters were sent");
		finish();
	}
		

	@Override
	protected void onDestroy() {
		logger.debug("onDestroy");
		super.onDestroy();
		
		// The bridge is only notified on a real finish, not when the activity is destroyed for
		// recreation such as rotation.
		if (isFinishing()) {
		    DeferredViewBridge.getInstance().onActivityDestroyed(this);		
		}
	}
	

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    return container.onKeyUp(keyCode,event);
	}
    
	@Override
	protected void onPause() {
        logger.debug("onPause");
		super.onPause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so container already exists; the keys read here match those
        // written in onSaveInstanceState.
        url=savedInstanceState.getString("url");
        navBarUrl=savedInstanceState.getString("nav_bar_url");
        container.restoreInstanceState(savedInstanceState); 
        // Orientation is reapplied only if it was saved, because saving skips a null orientation.
        if(savedInstanceState.containsKey("allowed_orientation")) {
            allowedOrientation=FullscreenConfig.Orientation.fromValue(savedInstanceState.getString("allowed_orientation"));
            applyOrientation();
        }
        super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		logger.debug("onResume");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        logger.debug("onSaveInstanceState ");
        // Container state is stored in the same bundle as the activity's own keys.
        container.saveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("nav_bar_url", navBarUrl);
        if (allowedOrientation!=null) {
            outState.putString("allowed_orientation", allowedOrientation.getValue());
        }

        super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStart() {
        logger.debug("onStart");
		super.onStart();
        // Showing in onStart and dismissing in onStop keeps the dialog tied to the activity's
        // visibility.
        dialog.show();
	}

	@Override
	protected void onStop() {
        logger.debug("onStop");
		super.onStop();
		// hide the container
		container.hide();
        dialog.dismiss();
	}

}
