/*
 * Shows an offer popup and passes a click on to an offer screen. onCreate notifies the event
 * listener, finishes at once unless SDK initialization succeeded, sets up a full-screen window,
 * reads the offer, animation, ids and image layout type from intent extras, builds the view tree
 * and attaches an entry layout animation. setupPopupView nests contentLayout and closeImageButton
 * in borderFrame inside rootFrame, then calls one subclass builder chosen by image layout type or,
 * when none is set, by orientation. openOffer and onActivityResult are paired through request code
 * 20, and onBackPressed reports the time since openTimeMillis was set.
 */
package com.weltaren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.weltaren.HostAppNavigator;
import com.weltaren.SdkState;
import com.weltaren.SdkState.InitStatus;
import com.weltaren.SdkState.ShowState;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenEventListener;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.ShapeType;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.view.animations.WeltarenAnimation;
import com.weltaren.view.animations.WeltarenRotateAnimation;
import com.weltaren.view.animations.WeltarenScaleAnimation;
import com.weltaren.view.animations.WeltarenSideSlideAnimation;

/**
 * Base activity for offer popups. Builds the framed root view, chooses a
 * layout for the offer image and opens the offer when requested. Subclasses
 * supply the concrete layouts.
 */
abstract class AbstractOfferPopupActivity extends Activity {

	public final static String APP_ID_EXTRA = "APP_ID_EXTRA";
	public final static String CLIENT_ID_EXTRA = "CLIENT_ID_EXTRA";	
	

	// Top Level View Container
	protected FrameLayout rootFrame;
	/**
	 * Draws a 2 px stroke around contentLayout and closeImageButton and is the only direct child
	 * of rootFrame.
	 */
	protected StrokeFrameLayout borderFrame;

	// Top Level Layout Container Views
	protected LinearLayout contentLayout;
	protected Button actionButton;
	protected ImageButton closeImageButton;

	// Layout padding
	protected int paddingSmall = 10;
	/**
	 * onCreate scales paddingMedium and paddingLarge by WeltarenUtils.scaleFactor when it is at
	 * most 1; paddingSmall keeps its value.
	 */
	protected int paddingMedium = 14;
	protected int paddingLarge = 22;

	private static String logTag;

	/**
	 * Set once the views are built; onBackPressed subtracts it from the current time to report how
	 * long the popup was open.
	 */
	protected long openTimeMillis;
	/**
	 * ShapeType ordinal from the intent, or -1 when the extra is absent; getWeltarenImgLayout
	 * turns it into a layout or null.
	 */
	protected int imgLayoutType;

	// For Sponsor: For Network Call
	protected String appId;
	protected String clientId;

	protected WeltarenOffer offer;
	protected WeltarenAnimation animation;

	/**
	 * Implemented by extended classes; used for the landscape layout
	 * 
	 * @param ctx
	 */
	abstract void setupContent(Context ctx);

	/**
	 * Based on the screen metrics and layout, build containers to hold
	 * different views that will be used
	 * 
	 * @param layoutType
	 */
	abstract void setupLayout(ShapeType layoutType);

	/**
	 * Built when no valid image layout type is set and the device is not in landscape; the three
	 * builders below serve LONG, WIDE and SQUARE.
	 */
	abstract void buildDefaultLayout(Context ctx);

	abstract void buildLongLayout(Context ctx);

	abstract void buildWideLayout(Context ctx);

	abstract void buildSquareLayout(Context ctx);

	/**
	 * Called by initViews after the base views exist and before addViewsToLayout nests them, so
	 * subclasses can create extra views on the same context.
	 */
	abstract void buildOverlayViews(Context ctx);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The framework requires super.onCreate to have run before onCreate returns, and that
		// includes the early finish path below.
		super.onCreate(null);
		
		WeltarenEventListener eventListener = Weltaren.getEventListener();
		// The listener is told before the initialization check, so onShowPopup fires even when the
		// popup then finishes at once.
		if (eventListener != null)
		{
			eventListener.onShowPopup();
		}
		
		// don't run if the SDK didn't initialize successfully
		if ( SdkState.initStatus != InitStatus.SUCCESSFUL ) {
			finish();
			return;
		}

		// Window flags and the no-title feature are set before setContentView, as
		// requestWindowFeature requires; FLAG_NOT_TOUCH_MODAL lets touches outside the window
		// reach windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		// set device metrics
		WeltarenUtils.configureDisplay(this);
		WeltarenUtils.configureWindow(this);
		WeltarenUtils.configureOrientation(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Extras are read on every creation, including recreation after a configuration
			// change or process restore.
			if (extras != null) {
				readExtras(extras);
			}
		}

		if (WeltarenUtils.scaleFactor <= 1) { // drop paddings on small devices

			this.paddingMedium *= WeltarenUtils.scaleFactor;
			this.paddingLarge *= WeltarenUtils.scaleFactor;
		}

		// initialize resources and view layer
		setupPopupView();

		openTimeMillis = System.currentTimeMillis();

		// Each known animation subtype turns its screen coordinates into an animation applied to
		// the children of rootFrame with a delay of 0, so all children start together; any other
		// subtype, or none, shows no entry animation.
		if (animation != null) {

			if (animation instanceof WeltarenScaleAnimation) {
				LayoutAnimationController controller = new LayoutAnimationController(
						WeltarenScaleAnimation.scaleAnimation(((WeltarenScaleAnimation) animation).getScreenChoords()), 0);
				rootFrame.setLayoutAnimation(controller);
			} else if (animation instanceof WeltarenRotateAnimation) {
				LayoutAnimationController controller = new LayoutAnimationController(
						WeltarenRotateAnimation.rotateAnimation(((WeltarenRotateAnimation) animation).getScreenChoords()), 0);
				rootFrame.setLayoutAnimation(controller);
			} else if (animation instanceof WeltarenSideSlideAnimation) {
				LayoutAnimationController controller = new LayoutAnimationController(
						WeltarenSideSlideAnimation.scaleAnimation(((WeltarenSideSlideAnimation) animation).getScreenChoords()), 0);
				rootFrame.setLayoutAnimation(controller);
			}
		}
	}

	private void readExtras(Bundle extras) {
		offer = (WeltarenOffer) extras.getParcelable("OFFER_EXTRA");
		animation = (WeltarenAnimation) extras.getParcelable("ANIMATION_EXTRA");
		appId = extras.getString(APP_ID_EXTRA);
		clientId = extras.getString(CLIENT_ID_EXTRA);
		imgLayoutType = extras.getInt("IS_PREFERRED_IMG_LAYOUT_EXTRA", -1);
	}

	
	/**
	 * Resolves the layout type once and passes the same value to setupLayoutForType and
	 * setupLayout; initViews creates new views on each call, so a rebuild after a configuration
	 * change never re-parents old ones.
	 */
	private void setupPopupView() 
	{		
		ShapeType layout = getWeltarenImgLayout();
		
		// set views and callbacks
		initViews(this);
		addViewsToLayout();
		setupLayoutForType(layout);
		setupLayout(layout);
		
		setContentView( rootFrame );
	}
	
	/**
	 * A recognized type builds its layout and returns. A null type, or one with no case here,
	 * falls through to the orientation check: landscape calls setupContent and any other
	 * orientation calls buildDefaultLayout. Example: an imgLayoutType holding the SQUARE ordinal
	 * calls only buildSquareLayout.
	 */
	private void setupLayoutForType(ShapeType layoutType) 
	{
		if (layoutType != null)
		{
			switch (layoutType)
			{
			case WIDE:
				if (Weltaren.verbose) {
					Log.i(logTag, "Square Popup: WIDE LAYOUT");
				}
				buildWideLayout(this);
				return;
	
			case SQUARE:
				if (Weltaren.verbose) {
					Log.i(logTag, "Square Popup: SQUARE LAYOUT");
				}
				buildSquareLayout(this);
				return;
	
			case LONG:
				if (Weltaren.verbose) {
					Log.i(logTag, "Square Popup: LONG LAYOUT");
				}
				buildLongLayout(this);
				return;
			}
		}
		
		if ( Configuration.ORIENTATION_LANDSCAPE == WeltarenUtils.getOrientation(this) )
		{
			setupContent(this);
		}
		else
		{
			buildDefaultLayout(this);	
		}
	}
	
	private void initViews(Context ctx) 
	{
		// create views		
		rootFrame = new FrameLayout(ctx);
		// The stroke color and the width of 2 are fixed here; buildOverlayViews runs last so
		// subclasses see these views already created.
		borderFrame = new StrokeFrameLayout( ctx, -16711738, 2 );
		closeImageButton = new ImageButton( ctx );
		contentLayout = new LinearLayout(ctx);

		buildOverlayViews( ctx );
	
	}
	
	private void addViewsToLayout()
	{
		// contentLayout is added first so that closeImageButton, added later, draws above it in
		// the frame.
		borderFrame.addView( contentLayout );
		borderFrame.addView( closeImageButton );
		
		rootFrame.addView( borderFrame );
		rootFrame.setBackgroundColor(-1442840576);
	}

	/**
	 * The parameter, not the offer field, supplies every extra; conversionType travels as an enum
	 * ordinal, and request code 20 is what onActivityResult matches.
	 */
	protected void openOffer(WeltarenOffer offer) {
		Intent intent = new Intent(this, OfferActivity.class);
		if (Weltaren.verbose) {
			Log.i(logTag, " openOffer");
		}
		intent.putExtra("clickURL", offer.getUrl());
		intent.putExtra("conversionType", offer.getType().ordinal());
		intent.putExtra("adId", offer.getAdId());
		//WebApk
		intent.putExtra("appId", offer.getPackageName());
		intent.putExtra("isWebApk", offer.isWebApkOffer());

		startActivityForResult(intent, 20);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 20 with RESULT_OK acts: a returned intent is launched, then the popup
		// finishes; any other result leaves the popup open.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			if (Weltaren.verbose) {
				Log.i(logTag, " OPEN_OFFER_REQUEST_CODE");
			}
			if (data != null) {
				startActivity(data);
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Example: opened at 10000 ms and closed at 13500 ms logs 3500 ms.
		WeltarenUtils.logPopupClose(getApplicationContext(), appId, clientId, System.currentTimeMillis()
				- openTimeMillis);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// exit early if there's a layout already in use
		if (getWeltarenImgLayout() != null) {
			// A fixed image layout type does not depend on orientation, so the current views stay;
			// without one, orientation decides between setupContent and buildDefaultLayout, so the
			// tree is rebuilt.
			return;
		}
		
		// rebuild all the views
		setupPopupView();
	}

	@Override
	protected void onPause() {
		// Runs whenever the popup leaves the foreground, including when openOffer starts the offer
		// screen, so onClosePopup also fires then.
		SdkState.showState = ShowState.NOT_SHOWING_AD;
		
		if (Weltaren.getEventListener() != null) {
			Weltaren.getEventListener().onClosePopup();
		}
		
		super.onPause();
	}
	public ShapeType getWeltarenImgLayout() 
	{
		ShapeType layout = null;
		if ( ShapeType.isValidOrdinal( imgLayoutType ) )
		{
			layout = ShapeType.fromOrdinal( imgLayoutType ); 
		}
		
		return layout;
	}
	@Override
	protected void onStop() {
		
		// When WeltarenUtils reports a return to the host app, HostAppNavigator is asked to
		// navigate back before the activity stops.
		boolean isGoingBack = WeltarenUtils.isGoingBackToHostApp(this);
		
		if (Weltaren.verbose) {
			Log.d(logTag, "AbstractOfferAppDescriptionPopupActivity | isGoingBackToHostApp() = " 
					+ WeltarenUtils.isGoingBackToHostApp(this));
		}
		
		if(isGoingBack) {
			HostAppNavigator.getInstance().navigateBack(this);
		}
		
		super.onStop();
	}
}
