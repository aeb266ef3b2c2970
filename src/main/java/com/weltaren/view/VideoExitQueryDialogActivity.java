/*
 * Shows a landscape exit confirmation: a rounded header bar with a title sits above a rounded
 * content bar holding a resume button, with an icon and text row stacked over it, and a text close
 * button, all centered on a dimmed root. onCreate sets up the window, loads a style config, then
 * runs createViews, layoutViews (which calls buildCloseDialogViews) and applyStyle. A
 * configuration change repeats that sequence with new views. A tap on the root outside the buttons
 * acts as resume. Static setters hold a publisher activity and a sponsor listener shared by all
 * instances.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.SdkState;
import com.weltaren.SdkState.ShowState;
import com.weltaren.WeltarenGetPointsListener;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.SponsoredByViewProperties;
import com.weltaren.model.WeltarenTypeface;

/**
 * Exit confirmation shown over a playing video. Resume finishes with RESULT_CANCELED and close
 * finishes with RESULT_OK. Both paths set SdkState.showState to NOT_SHOWING_AD.
 */
public class VideoExitQueryDialogActivity extends Activity
{   
	private final static int[] defaultShadowArgb   = new int[] { 135,	0,	0,	0 };
	/**
	 * ARGB component arrays in alpha, red, green, blue order, turned into colors by Color.argb in
	 * buildCloseDialogViews.
	 */
	private final static int[] unpressedColorArgb  = new int[] { 255, 50, 211, 92 };
	/**
	 * Set to the defaults in buildCloseDialogViews, then replaced in applyStyle by the configured
	 * OK color and its darkened form; the resume button's touch listener reads them.
	 */
	public int mAcceptBtnPressedColor;
	public int mAcceptBtnUnpressedColor;	
	private final static int[] pressedColorArgb    = new int[] { 255, 30,  191, 72 };  
	private final static int[] closeBgArgb         = new int[] { 0,   0,   0,   0  };     		
	private final static int[] closeTextArgb       = new int[] { 0,   0,   0,   0  };    	
	private static String resumeVideoText = "Resume the video and claim my reward.";
	private static String closeLosePrizeText = "Close and lose the prize.";

	protected static WeltarenGetPointsListener sponsorListener;
	protected static String sponsorAppId;
	
	/**
	 * Static, so it is shared by every instance; setPublisherActivity keeps the first non-null
	 * activity.
	 */
	private static Activity publisherActivity;	
	private int closeBgColor;
	private int closeHighlightColor;
	
	// Main views
	private RelativeLayout rootLayout;
	private LinearLayout container;	
	private RoundedLinearLayout headerBar;
	private TextView titleText;
	private RoundedLinearLayout contentBar;
	private Button closeButton;
	private Button resumeButton;
	private TextView resumeText;
	
	/**
	 * Loaded in onCreate; when it is null, applyStyle leaves every default in place.
	 */
	private SponsoredByViewProperties styleConfig;
	
    public static final String APP_ID_EXTRA 			= "APP_ID_EXTRA";
    public static final String CLIENT_ID_EXTRA 			= "CLIENT_ID_EXTRA";     
    public final static int SBY_EXIT_QUERY_DIALOG_ACTIVITY_RESULT = 12;       

	/**
	 * Scales only the HSV value by 0.8, keeping alpha, hue and saturation. Example: a color whose
	 * brightest channel is 211 has a value of about 0.83, lowered to about 0.66, so that channel
	 * becomes about 169.
	 */
	private int darkenColor(int color)
	{
		int alpha = Color.alpha(color);
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8; // value component
		return Color.HSVToColor(alpha, hsv);
	}
	
	/**
	 * Integer.MIN_VALUE marks an unset font size and an empty string marks an unset color; a
	 * malformed color string makes Color.parseColor throw IllegalArgumentException. Runs after
	 * layoutViews so that each set value overrides a default.
	 */
	private void applyStyle() 
	{		
		if (styleConfig == null) 
		{
			return;
		}

		int titleSize = styleConfig.getFontSizeTitle();
		if (titleSize != Integer.MIN_VALUE) 
		{
			// Configured sizes are in sp and replace the pixel sizes set in buildCloseDialogViews.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		}

		int okSize = styleConfig.getFontSizeOk();
		if (okSize != Integer.MIN_VALUE) 
		{
			resumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, okSize);
		}

		int cancelSize = styleConfig.getFontSizeCancel();
		if (cancelSize != Integer.MIN_VALUE) 
		{
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelSize);
		}

		String color = styleConfig.getTextColorTitle();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);
			titleText.setTextColor(parsedColor);
		}

		color = styleConfig.getBgColor();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);
			// The RoundedLinearLayout method recolors its rounded shape; setBackgroundColor would
			// replace the shape and lose the corners.
			headerBar.setCustomColorAndRequestSetBackground(parsedColor);
		}
		
		color = styleConfig.getBgColor2();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);
			contentBar.setCustomColorAndRequestSetBackground(parsedColor);
		}
		
		color = styleConfig.getCancelBtnColor();
		if (!color.equals("")) 
		{
			// A configured cancel button color only makes the close button background transparent;
			// the string itself is not parsed.
			closeButton.setBackgroundColor(Color.TRANSPARENT);
		}		
		
		color = styleConfig.getCancelBtnTextColor();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);
			closeButton.setTextColor(parsedColor);
		}		
		
		color = styleConfig.getOkBtnTextColor();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);
			resumeText.setTextColor(parsedColor);
		}			

		color = styleConfig.getOkBtnColor();
		if (!color.equals("")) 
		{
			int parsedColor = Color.parseColor(color);

			resumeButton.setBackgroundColor(parsedColor);
			
			// Kept for the touch listener, which swaps between these two colors on press and
			// release.
			mAcceptBtnUnpressedColor = parsedColor;
			mAcceptBtnPressedColor = darkenColor(parsedColor);
		}		

		// extract only relevant attributes from config
		int typefaceInt = styleConfig.getTypefaceIntValue();
		boolean isBold = styleConfig.isFontBold();
		boolean isItalic = styleConfig.isFontItalic();

		// Only titleText takes the chosen typeface; the style bits below are applied to the title
		// and both buttons on top of their current typefaces.
		Typeface tf = getTypefaceForStyle(typefaceInt);

		// set typeface and apply build in styles
		titleText.setTypeface(tf);
		if (isBold && !isItalic) 
		{
			titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
			closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);	
			resumeButton.setTypeface(resumeButton.getTypeface(), Typeface.BOLD);	
		} 
		else if(!isBold && isItalic) 
		{
			titleText.setTypeface(titleText.getTypeface(), Typeface.ITALIC);
			closeButton.setTypeface(closeButton.getTypeface(), Typeface.ITALIC);
			resumeButton.setTypeface(resumeButton.getTypeface(), Typeface.ITALIC);
		} 
		else if(isBold && isItalic) 
		{
			titleText.setTypeface(titleText.getTypeface(), (Typeface.BOLD | Typeface.ITALIC));
			closeButton.setTypeface(closeButton.getTypeface(), (Typeface.BOLD | Typeface.ITALIC));
			resumeButton.setTypeface(resumeButton.getTypeface(), (Typeface.BOLD | Typeface.ITALIC));
		} 
		else 
		{
			titleText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
			closeButton.setTypeface(closeButton.getTypeface(), Typeface.NORMAL);
			resumeButton.setTypeface(resumeButton.getTypeface(), Typeface.NORMAL);
		}

		color = styleConfig.getWindowColor();
		if (!color.equals("")) 
		{
			// Overrides the dim backdrop set in layoutViews.
			rootLayout.setBackgroundColor(Color.parseColor(color));
		}
	}
	
	/**
	 * screenWidth is the container width from layoutViews. Example with 1080: content height 378,
	 * resume button 810 by 132 px, icon padding 24 px.
	 */
	@SuppressLint("NewApi")
	private void buildCloseDialogViews(Context ctx, int screenWidth) 
	{
		// TITLE TEXT
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(titleTextParams);
		titleText.setTextColor(Color.WHITE);
		titleText.setText("Are you sure you want to close?");
		
		// Resume Container
		int containerHeight = (int) (screenWidth * 0.35f);
		
		mAcceptBtnPressedColor = Color.argb(pressedColorArgb[0], pressedColorArgb[1], pressedColorArgb[2], pressedColorArgb[3]);
		mAcceptBtnUnpressedColor = Color.argb(unpressedColorArgb[0], unpressedColorArgb[1], unpressedColorArgb[2],unpressedColorArgb[3]);
		
		RelativeLayout.LayoutParams resumeButtonParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.75), (int) (containerHeight * 0.35f));
		resumeButton.setLayoutParams(resumeButtonParams);
		resumeButton.setBackgroundColor(mAcceptBtnUnpressedColor);
		// Resume answers with RESULT_CANCELED; the root layout click also routes here.
		resumeButton.setOnClickListener(new OnClickListener()		
		{
			public void onClick(View view)
			{		
				setResult(RESULT_CANCELED);
				SdkState.showState = ShowState.NOT_SHOWING_AD;		
				finish();
			}
		});
		resumeButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Swaps to the pressed color on down and back on up; returning false lets the
				// click still be delivered.
				if ( event.getAction() == MotionEvent.ACTION_DOWN )
					resumeButton.setBackgroundColor(mAcceptBtnPressedColor);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					resumeButton.setBackgroundColor(mAcceptBtnUnpressedColor);						
				return false;
			}
		});
		
		// Download Image	
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		iconParams.weight = 1.f;
		final ImageView icon = new ImageView(ctx);
		icon.setLayoutParams(iconParams);
		int iconPadding = (int) (screenWidth * 0.023);
		icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		// The icon is filled in when the asset loads; on failure it stays empty and the text keeps
		// its share of the row.
		AssetLoader.loadAsset(ctx, "download_icon.png", new BitmapCallback()
		{
			@Override
			public void onSuccess(Bitmap bitmap)
			{
				icon.setImageBitmap(bitmap);
			}
			@Override
			public void onFailure()
			{
			}
		});

		// Weights 1 and 4.5 sum to 5.5: in an 810 px row the icon gets about 147 px and the text
		// about 663 px.
		LinearLayout.LayoutParams resumeTextParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		resumeTextParams.weight = 4.5f;
		resumeText = new TextView(ctx);
		resumeText.setLayoutParams(resumeTextParams);
		resumeText.setText(resumeVideoText);
		resumeText.setTextColor(Color.WHITE);
		resumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledSize(0.032f));		
		resumeText.setGravity(Gravity.CENTER);

		LinearLayout resumeButtonLayout = new LinearLayout(ctx);
		resumeButtonLayout.setWeightSum(iconParams.weight + resumeTextParams.weight);		
		// Shares resumeButtonParams with the button, so the icon and text row covers exactly the
		// button's area.
		resumeButtonLayout.setLayoutParams(resumeButtonParams);
		resumeButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Stacks the row over resumeButton; the row isn't clickable, so touches pass through to
		// the button below.
		FrameLayout resumeButtonFrame = new FrameLayout(ctx);
		resumeButtonFrame.setLayoutParams(resumeButtonParams);
		
		// Close Button
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		closeHighlightColor = Color.argb(closeTextArgb[0], closeTextArgb[1], closeTextArgb[2], closeTextArgb[3]);

		closeBgColor = Color.argb(closeBgArgb[0], closeBgArgb[1], closeBgArgb[2], closeBgArgb[3]);
		
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setText(closeLosePrizeText);
		closeButton.setTextColor(Color.BLACK);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledSize(0.042f));		
		closeButton.setBackgroundColor(closeBgColor);
		closeButton.setOnClickListener(new OnClickListener()		
		{
			@Override
			public void onClick(View v)
			{
				// Close answers with RESULT_OK, the opposite of resume.
				setResult(Activity.RESULT_OK);
				finish();
				SdkState.showState = ShowState.NOT_SHOWING_AD;
			}
		});
		closeButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Runs on every touch event and returns false so the click listener still fires.
				closeButton.setBackgroundColor(Color.TRANSPARENT);
				return false;
			}
		});
		
		headerBar.addView(titleText);
		resumeButtonLayout.addView(icon);
		resumeButtonLayout.addView(resumeText);
		// resumeButton is added before its row so the row draws on top; contentBar is vertical, so
		// the resume frame sits above the close button.
		resumeButtonFrame.addView(resumeButton);
		resumeButtonFrame.addView(resumeButtonLayout);
		contentBar.addView(resumeButtonFrame);
		contentBar.addView(closeButton);
	}	
	
	private Typeface getTypefaceForStyle(int typefaceValue) {
		// Known faces map to the platform typefaces; any other value falls back to
		// Typeface.DEFAULT.
		WeltarenTypeface typefaceEnum = WeltarenTypeface.fromOrdinal(typefaceValue);

		Typeface result;
		switch (typefaceEnum) {
		case MONOSPACE:
			result = Typeface.MONOSPACE;
			break;
		case SANS_SERIF:
			result = Typeface.SANS_SERIF;
			break;
		case SERIF:
			result = Typeface.SERIF;
			break;
		default:
			result = Typeface.DEFAULT;
			break;
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window flags and the no-title feature are set before setContentView, as
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		
		super.onCreate(savedInstanceState);		
		
		// Locks the dialog to landscape, either way round, following the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	       // set device metrics
        WeltarenUtils.configureDisplay(this);
        WeltarenUtils.configureWindow(this);
        WeltarenUtils.configureOrientation(this);
        
         styleConfig = WeltarenUtils.loadStyleConfig(this);
                 
         // Order matters: views must exist before layoutViews sizes and nests them, and applyStyle
         // must come last to override the defaults that layoutViews sets.
         createViews(this);
         layoutViews(this);
         applyStyle();
         
         // A tap that reaches the root, such as on the dim area outside the dialog, acts as
         // resume.
         rootLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				resumeButton.performClick();
			}
		});
         
        WeltarenUtils.finishSetup();
       
        setContentView(rootLayout);        
	}

	private void createViews(Context ctx)
	{		
		// Creates new instances on every call so onConfigurationChanged can rebuild the tree;
		// adding a view that already has a parent would throw IllegalStateException.
		rootLayout = new RelativeLayout(ctx);		
		container = new LinearLayout(ctx);
		// corner bits 1 | 2: top-left and top-right rounded
		headerBar = new RoundedLinearLayout( ctx, Color.parseColor("#2b94d6"), 3, (int) WeltarenUtils.dpToPixels(ctx, 15));
		// corner bits 4 | 8: bottom-right and bottom-left rounded
		contentBar = new RoundedLinearLayout( ctx, Color.WHITE, 12, (int) WeltarenUtils.dpToPixels(ctx, 15));
		titleText = new TextView(ctx);
		closeButton = new Button(ctx);
		resumeButton = new RoundedButton(ctx, Color.parseColor("#3cbc5b"), (int) WeltarenUtils.dpToPixels(ctx, 5),true, (int) WeltarenUtils.dpToPixels(ctx, 2) );
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Rebuilds the whole tree for the new screen size, using the styleConfig loaded in
		// onCreate.
		super.onConfigurationChanged(newConfig);
		
		createViews(this);
		layoutViews(this);
        applyStyle();
        setContentView(rootLayout);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
    
	public static void setPublisherActivity(Activity activity) 
	{
		// Only the first non-null activity is kept; later calls are ignored.
		if ( publisherActivity == null)
		{
			publisherActivity = activity;
		}
	}	
	
	public static void setSponsoredByGetPointsListener(WeltarenGetPointsListener sponsorGetPointsListener, String severAppIdSponsored) {
		// Static and overwritten on each call, so the last registered listener and app id apply to
		// every instance.
		sponsorListener = sponsorGetPointsListener;
		sponsorAppId = severAppIdSponsored;
	}
	
	protected void layoutViews(Context ctx)	
	{
		Display dm = getWindowManager().getDefaultDisplay(); 
		int outerWidth = dm.getWidth();
		int outerHeight = dm.getHeight();
		// Uses the shorter display side, so in landscape the dialog is as wide as the screen is
		// tall.
		outerWidth = outerWidth > outerHeight ? outerHeight : outerWidth;

		float borderWidth = 1.0f;
		// A borderWidth of 1.0 makes paddingSize 0 and the container the full shorter side.
		// Example 1920 by 1080: container 1080, header 172, content bar 378, content padding 32.
		int paddingSize = (int) (outerWidth*(1-borderWidth));
		int containerWidth = (int) (outerWidth*borderWidth);
		
		// Main container
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(containerWidth, LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(paddingSize/2, paddingSize/2, paddingSize/2, paddingSize/2);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);
		
		// HEADERBAR
		LinearLayout.LayoutParams headerBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (containerWidth*0.16f));
		headerBar.setLayoutParams(headerBarParams);
		headerBar.setOrientation(LinearLayout.VERTICAL);		
		headerBar.setGravity(Gravity.CENTER);
		
		// CONTENTBAR		
		LinearLayout.LayoutParams contentBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (containerWidth*0.35f));
		contentBar.setLayoutParams(contentBarParams);		
		contentBar.setOrientation(LinearLayout.VERTICAL);
		contentBar.setGravity(Gravity.CENTER);
		
		int contentBarPadding = (int)( containerWidth * 0.03 );
		
		contentBar.setPadding(contentBarPadding,contentBarPadding,contentBarPadding,contentBarPadding);

		container.addView(headerBar);
		container.addView(contentBar);

		rootLayout.addView(container);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setBackgroundColor(-1442840576);
		
		buildCloseDialogViews(ctx, containerWidth);
	}	
	
	@Override
	protected void onPause()
	{
		// Any pause marks that no ad is showing, which also covers leaving through back or system
		// navigation.
		SdkState.showState = ShowState.NOT_SHOWING_AD;
			
		super.onPause();
	}
		
}
