/*
 * Builds a popup screen for an app offer, showing its banner, icon, title, price, credits reward
 * and description, and opens the offer when the user presses the action area. The frames, the
 * close and action buttons and the offer are inherited fields. buildOverlayViews creates most of
 * the shared views. The build methods and setupContent arrange them, and setupLayout then fills
 * them with text and starts image loads for a given ShapeType. The three shaped layouts size
 * everything from one square size returned by addViewsToLayout, and loaded bitmaps are kept in two
 * fields so onDestroy can recycle them.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenUtils;
import com.weltaren.imagecache.ImageLoader;
import com.weltaren.model.ShapeType;

import java.text.DecimalFormat;

/**
 * Popup that describes an incentive app offer and lets the user accept it.
 */
public class OfferIncentiveAppDescrptionPopupActivity extends
		AbstractOfferPopupActivity {
	
	/**
	 * Views shared by every layout variant. A build method or setupContent positions them, and
	 * setupLayout later fills them with the offer's text and images.
	 */
	private ImageView bannerImage;
	private ImageView iconImage;
	private TextView titleText;
	/**
	 * creditsText is never created in buildOverlayViews. Each build method and setupContent makes
	 * a fresh one, so setupLayout needs one of them to have run before it sets the credits text.
	 */
	private TextView creditsText;
	/**
	 * currencyIcon and priceText are first created in buildOverlayViews. setupContent,
	 * buildDefaultLayout, buildWideLayout and buildSquareLayout replace them with new instances;
	 * buildLongLayout styles the originals.
	 */
	private ImageView currencyIcon;
	private TextView priceText;
	private TextView descriptionText;
	/**
	 * Set by the icon load in setupLayoutForType so onDestroy can recycle it. That load is skipped
	 * for SQUARE offers, so the field keeps its initial value there.
	 */
	private Bitmap squareBitmap;
	/**
	 * Receives the banner bitmap for every shape, whether it came from the long, the wide or the
	 * square-not-icon URL.
	 */
	private Bitmap longBitmap;

	/**
	 * Sets up the overall layout for the install or run popup.
	 * 
	 * @return The size of the square content area.
	 */
	private int addViewsToLayout() {
		// The root frame fills the window and stands for the area outside the popup. Its click
		// forwards to the close button through performClick, so tapping outside closes the popup
		// with the same logging as the close button.
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeImageButton.performClick();
			}
		});

		//Get the display metrics
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int squareLayoutSize = 0;

		// Uses the shorter screen side so the square fits in either orientation, then trims 5%
		// from each side. For 1080x1920 it takes 1080, (int)(1080*0.05) = 54, and 1080 - 108 =
		// 972.
		if (dm.widthPixels <= dm.heightPixels)
			squareLayoutSize = dm.widthPixels;
		else
			squareLayoutSize = dm.heightPixels;

		// reduce the size of the content area
		squareLayoutSize = squareLayoutSize
				- ((int) (squareLayoutSize * 0.05)) * 2;

		// The FrameLayout element will hold everything (including the close button)
		FrameLayout.LayoutParams borderParam = new FrameLayout.LayoutParams(
				squareLayoutSize, squareLayoutSize);
		// An explicit square size with CENTER gravity leaves equal gaps around the popup on both
		// axes.
		borderParam.gravity = Gravity.CENTER;
		borderFrame.setLayoutParams(borderParam);
		// Making borderFrame clickable lets it consume taps inside the popup, so they do not fall
		// through to rootFrame and close it.
		borderFrame.setClickable(true);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// contentLayout fills the square frame and is the parent that the build methods add their
		// rows to.
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(lp);

		// The build methods divide this value to derive icon sizes, margins and row heights for
		// the shaped layouts.
		return squareLayoutSize;
	}

	/**
	 * Makes a plain LinearLayout behave as the shaped layouts' action button. It shows a pressed
	 * shade while touched or dragged, opens the offer on release, and returns to the resting shade
	 * that the build methods also set as its starting background.
	 */
	private OnTouchListener createButtonTouchListener(final LinearLayout buttonLayout) {
		
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN: 
						buttonLayout.setBackgroundColor(Color.parseColor("#00eeb6"));
						break;
					case MotionEvent.ACTION_UP: {
						// Opens the offer on every ACTION_UP, wherever the finger is released,
						// because the listener does no bounds check.
						openOffer(offer);
						buttonLayout.setBackgroundColor(Color.parseColor("#00ffc6"));
						break;
					}
					case MotionEvent.ACTION_MOVE: 
						buttonLayout.setBackgroundColor(Color.parseColor("#00eeb6"));
						break;
					// ACTION_CANCEL and any other action land here: they restore the resting shade
					// without opening the offer.
					default: 
						buttonLayout.setBackgroundColor(Color.parseColor("#00ffc6"));
				}
				// Returning true claims the whole gesture, which is what lets the later
				// ACTION_MOVE and ACTION_UP events reach this listener after ACTION_DOWN.
				return true;
			}
		};
		
	}

	/**
	 * Creates the close button on the activity.
	 * 
	 * @param gravity - The placement of the close button.
	 */
	private void setupCloseButton(int gravity) {
		// The 25dp button size and 12dp margin are converted to pixels so the button keeps its
		// physical size across screen densities.
		int closeButton = (int) WeltarenUtils.dpToPixels(this, 25);

		int margin = (int) WeltarenUtils.dpToPixels(this, 12);
		// TOP is always OR-ed in, so callers only choose the horizontal side. The long, wide and
		// square layouts pass LEFT; setupContent and buildDefaultLayout pass RIGHT.
		FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(
				closeButton, closeButton, gravity | Gravity.TOP);
		closeParam.setMargins(margin, margin, margin, margin);
		closeImageButton.setPadding(0, 0, 0, 0);
		// FIT_XY with zero padding stretches whatever bitmap is later set to fill the whole
		// square.
		closeImageButton.setScaleType(ScaleType.FIT_XY);
		closeImageButton.setLayoutParams(closeParam);
		closeImageButton.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Called only from buildSquareLayout. After a 500 ms delay it moves the close button from the
	 * popup frame onto the full-screen root frame, places it top left, and loads its image scaled
	 * to one twentieth of the square size.
	 */
	private void showCloseButtonDelayed(final int squareLayoutSize) {
		// The Handler binds to the Looper of the thread that calls this method, so the Runnable
		// runs on the thread that built the layout.
		Handler handler = new Handler();
		// show the close button after half a second
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				int paddingSmall = squareLayoutSize * 19 / 60;
				// For a 972 px square, 972 / 20 = 48, so the close image is scaled to 48x48.
				int buttonSize = squareLayoutSize / 20;
				
				if (2 == WeltarenUtils.getScreenOrientation(OfferIncentiveAppDescrptionPopupActivity.this)) {
					paddingSmall = squareLayoutSize * 1 / 65;
					int paddingLarge = squareLayoutSize * 20 / 65;
				} 

				// A view can have only one parent, so it has to leave borderFrame before rootFrame
				// can add it. Adding it while it is still attached elsewhere throws
				// IllegalStateException.
				borderFrame.removeView(closeImageButton);
				rootFrame.addView(closeImageButton);
				// The FrameLayout params built here suit rootFrame, which is a FrameLayout and is
				// now the button's parent.
				setupCloseButton(Gravity.LEFT);

				// Reapplied after the move so the square behind the image stays see-through.
				closeImageButton.setBackgroundColor(Color.TRANSPARENT);

				AssetLoader.loadAsset(OfferIncentiveAppDescrptionPopupActivity.this,
						"ic_close_button.png", new BitmapCallback() {

							@Override
							public void onSuccess(Bitmap b) {
								// Passing false skips filtering, giving a nearest-neighbour resize
								// of the loaded asset to the square computed above.
								closeImageButton.setImageBitmap(Bitmap.createScaledBitmap(b, buttonSize,
										buttonSize, false));
							}

							@Override
							public void onFailure() {

							}
						});
			}

		}, 500);

	}

	/**
	 * Starts the asynchronous image loads for a shape: the app icon for every type except SQUARE,
	 * and a banner from the URL that matches the shape. Each success callback also keeps its
	 * bitmap in a field for onDestroy. A null type still loads the icon, because null is not
	 * SQUARE, but loads no banner.
	 */
	private void setupLayoutForType(ShapeType type) {

		//Get the image URLs from the offer.
		String sqrImgUrl = offer.getSquareImageUrl();
		String longImgUrl = offer.getLongImageUrl();
		String wideImgUrl = offer.getWideImageUrl();
		String sqrNotIconImgUrl = offer.getSquareNotIconImageUrl();
		// screenType is compared with 1 in each case below to choose between two sets of size
		// limits.
		int screenType = WeltarenUtils.getScreenType(this);

		// load the square icon image unless the layout is square
		
		if (ShapeType.SQUARE != type){
			

			if (Weltaren.verbose)
				Log.i("OfferIncentiveAppDescrptionPopupActivity", "sqrImgUrl " + sqrImgUrl);

			int squareImageSize = WeltarenUtils.screenDimension/25;
	
			// Resetting the view first keeps an earlier image from showing while the new one
			// loads.
			WeltarenUtils.resetImage(this, iconImage);
	
			// The cache file name is derived from the same URL. A failed load leaves the view in
			// its reset state, because onFailure does nothing.
			WeltarenUtils.loadImage(this, sqrImgUrl,
							WeltarenUtils.getImageFileName(sqrImgUrl),
							new BitmapCallback() {
	
								@Override
								public void onSuccess(Bitmap b) {
									squareBitmap = b;
									iconImage.setImageBitmap(b);
								}
	
								@Override
								public void onFailure() {
	
								}
							}, null);

		}

		//Load the banner image from the offer, based on the type (Square, Long, Wide) 
		if (type != null) {
			
			int maxImageHeight = 0;
			int maxImageWidth = 0;
			
			switch (type) {
			
			// LONG takes its banner from the long image URL.
			case LONG:
				
				if (Weltaren.verbose)
					Log.i("OfferIncentiveAppDescrptionPopupActivity", "Square Popup: getting Long Drawable");
				
				if (1 == screenType) {
					maxImageHeight = WeltarenUtils.screenDimension/15;
					maxImageWidth = (int)(WeltarenUtils.screenDimension/3.5);
				} else {
					maxImageHeight = WeltarenUtils.screenDimension/20;
					maxImageWidth = WeltarenUtils.screenDimension/5;
				}

				// Same reset-then-load pattern as the icon. The loaded bitmap goes into longBitmap
				// as well as the banner view.
				WeltarenUtils.resetImage(this, bannerImage);
				WeltarenUtils.loadImage(this, longImgUrl,
								WeltarenUtils.getImageFileName(longImgUrl),
								new BitmapCallback() {
									@Override
									public void onSuccess(
											Bitmap b) {
										longBitmap = b;
										bannerImage
												.setImageBitmap(b);
									}
		
									@Override
									public void onFailure() {
		
									}
								}, null);
				

				break;
			// WIDE takes its banner from the wide image URL.
			case WIDE:
				
				if (Weltaren.verbose)
					Log.i("OfferIncentiveAppDescrptionPopupActivity", "Square Popup: getting Wide Drawable");
				
				if (1 == screenType) {
					maxImageHeight = (int)(WeltarenUtils.screenDimension/3.5);
					maxImageWidth = WeltarenUtils.screenDimension/15;
				} else {
					maxImageHeight = WeltarenUtils.screenDimension/5;
					maxImageWidth = WeltarenUtils.screenDimension/20;
				}
		
				WeltarenUtils.resetImage(this, bannerImage);
				// The wide bitmap is also kept in longBitmap, so that single field tracks the
				// banner for every shape.
				WeltarenUtils.loadImage(this, wideImgUrl,
						WeltarenUtils.getImageFileName(wideImgUrl),
						new BitmapCallback() {
							@Override
							public void onSuccess(Bitmap b) {
								longBitmap = b;
								bannerImage
										.setImageBitmap(b);
							}

							@Override
							public void onFailure() {

							}
						}, null);
			
				return;
			// SQUARE uses the square image that is not the icon as its banner, since the icon
			// itself is not loaded for this shape.
			case SQUARE:
				
				if (Weltaren.verbose)
					Log.i("OfferIncentiveAppDescrptionPopupActivity", "Square Popup: getting Square Drawable");

				if (1 == screenType) {
					maxImageHeight = WeltarenUtils.screenDimension/9;
					maxImageWidth = WeltarenUtils.screenDimension/15;
				} else {
					maxImageHeight = WeltarenUtils.screenDimension/10;
					maxImageWidth = WeltarenUtils.screenDimension/16;
				}
				
				WeltarenUtils.resetImage(this, bannerImage);
				// As in the other cases, the result is kept in longBitmap for onDestroy.
				WeltarenUtils.loadImage(this, sqrNotIconImgUrl,
						WeltarenUtils.getImageFileName(sqrNotIconImgUrl),
						new BitmapCallback() {
							@Override
							public void onSuccess(Bitmap b) {
								longBitmap = b;
								bannerImage
										.setImageBitmap(b);
							}

							@Override
							public void onFailure() {

							}
						}, null);
				
				return;
			// Any other ShapeType value leaves the banner unloaded.
			default:
				return;
			}
		}
		

	}

	/**
	 * Initializes the content
	 * 
	 * @param c
	 *            Context for the UI
	 */
	@Override
	protected void setupContent(Context c) {

		// Builds a two-row popup at 90% of the display: a banner row above a gradient body row.
		// The body row is split into a left column (icon, title, credits, price) and a right
		// column (description and action button).
		Display activityDisplay = getWindowManager().getDefaultDisplay();
		int width = activityDisplay.getWidth();
		int height = activityDisplay.getHeight();

		// Each padding is the 10% left over. A 1000x2000 display gives 100 and 200, so the border
		// is 900x1800 with margins of 50 and 100 on each side.
		int widthPadding = (int)(width - (width*0.9));
		int heightPadding = (int)(height - (height*0.9));
		
		//The FrameLayout element will hold everything (including the close button)
		FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(width - widthPadding, height - heightPadding);
		borderParams.setMargins(widthPadding / 2, heightPadding / 2, widthPadding / 2, heightPadding / 2);

		// The constructor sizes are replaced just below by the same 90% width and height as the
		// border.
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-3, -3);	
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentParams.width = width - widthPadding;
		contentParams.height = height - heightPadding;
        
        LinearLayout bannerRow = new LinearLayout(c);
        // Height 0 with weight 1 on both the banner row and the body row makes them split
        // contentLayout's height equally.
        LinearLayout.LayoutParams bannerRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        bannerRowParams.weight = 1;
        
		LinearLayout.LayoutParams bannerImageParams  = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bannerImageParams.gravity = Gravity.CENTER;
		// CENTER_CROP fills the banner row and crops the overflow, so any banner aspect ratio
		// fills the row.
		bannerImage.setScaleType(ScaleType.CENTER_CROP);
		bannerImageParams.setMargins(2, 2, 2, 2);
		
		
		int[] bannerColors = new int[] {0xff295476, 0xff608593};
		
		
		LinearLayout bodyRow = new LinearLayout(c);
		LinearLayout.LayoutParams bodyRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
	    bodyRowParams.weight = 1;
	    bodyRowParams.setMargins(2, 2, 2, 2);
	    bodyRow.setOrientation(LinearLayout.HORIZONTAL);
	    // Both gradients use the same two end colours, running in opposite directions.
	    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bannerColors);
	    gradient.setSize(bodyRow.getWidth()/2, bodyRow.getHeight()/2);
	    GradientDrawable rightGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, bannerColors);
	    gradient.setSize(bodyRow.getWidth()/2, bodyRow.getHeight()/2);
	    // LayerDrawable paints layers in array order, so rightGradient is drawn over gradient.
	    LayerDrawable layers = new LayerDrawable(new Drawable[]{gradient, rightGradient});
	    bodyRow.setBackgroundDrawable(layers);
		
		
		RelativeLayout leftColumn = new RelativeLayout(c);
		// Each column starts at half the content width and has weight 1, so the horizontal body
		// row gives them equal space.
		LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(contentParams.width/2, LayoutParams.WRAP_CONTENT);
		leftColumnParams.weight = 1;
		leftColumnParams.gravity = Gravity.CENTER_VERTICAL;
		
		// The icon side is 30% of the display height, for example 600 px on a 2000 px tall
		// display.
		int iconSize = (int)(height * 0.3);
		
		// A twenty-fourth of the content height is reused as the horizontal spacing between the
		// icon, the text blocks and the column edges.
		leftColumnParams.setMargins(contentParams.height/24, 0, 0, 0);
		
		
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize,iconSize);
        iconImage.setLayoutParams(iconParams);
        // Ids 1, 2 and 3 on the icon, title and credits row let the RIGHT_OF and BELOW rules stack
        // the title, then credits, then currency beside the icon within leftColumn.
        iconImage.setId(1);
        
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);		
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
		titleParams.setMargins(contentParams.height/24, 0, 0, 0);
		// Text sizes come from WeltarenUtils.scaledTextSize given a fraction, so the text scales
		// with the screen rather than using fixed sp values.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		titleText.setId(2);
		titleText.setMaxLines(3);
		titleText.setEllipsize(TruncateAt.END);
        
		LinearLayout creditsRow = new LinearLayout(c);
		RelativeLayout.LayoutParams creditsRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditsRowParams.setMargins(contentParams.height/24, 0, 0, 0);
		creditsRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
		creditsRowParams.addRule(RelativeLayout.BELOW, 2);
		creditsRow.setId(3);
		creditsRow.setOrientation(LinearLayout.HORIZONTAL);
		
		creditsText = new TextView(c);
		creditsText.setTextColor(Color.WHITE);
		// Fixing the view at exactly two lines keeps the rows below it in the same place whether
		// the credits text is short or long.
		creditsText.setMinLines(2);
		creditsText.setMaxLines(2);
		creditsText.setEllipsize(TruncateAt.END);
		creditsText.setTypeface(Typeface.SANS_SERIF);		
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		
		LinearLayout.LayoutParams creditsTextParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		
		LinearLayout currencyRow = new LinearLayout(c);
		RelativeLayout.LayoutParams currencyRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyRowParams.setMargins(contentParams.height/24, 0, 0, 0);
		currencyRow.setOrientation(LinearLayout.HORIZONTAL);
		currencyRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
		currencyRowParams.addRule(RelativeLayout.BELOW, 3);
		
		
		currencyIcon = new ImageView(c);
		// The currency icon is a square one twenty-fourth of the content width, and the price text
		// below gets the same height so the two line up.
		LinearLayout.LayoutParams currencyIconParams = new LinearLayout.LayoutParams(contentParams.width/24, contentParams.width/24);
		currencyIcon.setScaleType(ScaleType.CENTER_INSIDE);
		
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, contentParams.width/24);
		priceParams.leftMargin = contentParams.height/24;
		
		priceText = new TextView(c);
		priceText.setTextColor(Color.WHITE);
		priceText.setTypeface(Typeface.SANS_SERIF);	
		priceText.setSingleLine(true);
		priceText.setEllipsize(TruncateAt.END);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		// Bottom gravity aligns the price text with the bottom edge of the currency icon in the
		// same row.
		priceText.setGravity(Gravity.BOTTOM);
		
		
		RelativeLayout rightColumn = new RelativeLayout(c);
		LinearLayout.LayoutParams rightColumnParams = new LinearLayout.LayoutParams(contentParams.width/2, LayoutParams.WRAP_CONTENT);
		rightColumnParams.setMargins(0, 0, contentParams.height/24, 0);
		rightColumnParams.weight = 1;
		rightColumnParams.gravity = Gravity.CENTER_VERTICAL;
		
		
		descriptionText.setTextColor(Color.WHITE);
		descriptionText.setTypeface(Typeface.SANS_SERIF);	
		descriptionText.setMinLines(3);
		descriptionText.setMaxLines(3);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		// The description reuses id 1. RelativeLayout resolves rule ids among its own children,
		// and the description sits in rightColumn, apart from iconImage in leftColumn, so the
		// button's BELOW rule refers to the description.
		descriptionText.setId(1);
		// A negative extra spacing of 3 px pulls the three description lines slightly closer
		// together.
		descriptionText.setLineSpacing(-3, 1);
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which switches the rule on.
		descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
		actionButton.setTypeface(Typeface.SANS_SERIF);
		RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionButton.setBackgroundDrawable(WeltarenUtils.createRoundedDrawable(0,0,0xff00ffc6, 5));
		// The padding (a sixth of the content width on each side and a twenty-fourth of its height
		// above and below) sets the button's size around its label.
		actionButton.setPadding(contentParams.width/6, contentParams.height/24, contentParams.width/6, contentParams.height/24);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.05f));
		actionButton.setTextColor(0xff000000);
		actionButtonParams.topMargin = contentParams.height/24;
		actionButtonParams.addRule(RelativeLayout.BELOW, descriptionText.getId());
		actionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		// rootFrame fills the window, so the outside-tap area covers the whole screen.
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// The close image loads asynchronously; the button stays blank if the asset fails to load.
		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback(){

			@Override
			public void onSuccess(Bitmap bitmap){
				closeImageButton.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(){


			}
		});
		
		setupCloseButton(Gravity.RIGHT);
		
		// The params are attached in one block once all are configured, and the view tree is
		// assembled after this.
		actionButton.setLayoutParams(actionButtonParams);
		bannerRow.setLayoutParams(bannerRowParams);
		bannerImage.setLayoutParams(bannerImageParams);
		bodyRow.setLayoutParams(bodyRowParams);
		leftColumn.setLayoutParams(leftColumnParams);
		rightColumn.setLayoutParams(rightColumnParams);
		creditsText.setLayoutParams(creditsTextParams);
		currencyIcon.setLayoutParams(currencyIconParams);
		priceText.setLayoutParams(priceParams);
		creditsRow.setLayoutParams(creditsRowParams);
		currencyRow.setLayoutParams(currencyRowParams);
		titleText.setLayoutParams(titleParams);
		descriptionText.setLayoutParams(descriptionParams);
		contentLayout.setLayoutParams(contentParams);
		// The border receives the 90% size and centring margins computed at the top of the method.
		borderFrame.setLayoutParams(borderParams);
		
		// Add order sets the visual order: in the vertical contentLayout the banner row comes
		// first and the body row second.
		bannerRow.addView(bannerImage);
		bodyRow.addView(leftColumn);
		bodyRow.addView(rightColumn);
		
		leftColumn.addView(iconImage);
		leftColumn.addView(titleText);
		leftColumn.addView(creditsRow);
		leftColumn.addView(currencyRow);
		
		currencyRow.addView(currencyIcon);
		currencyRow.addView(priceText);
		
		creditsRow.addView(creditsText);
		
		rightColumn.addView(descriptionText);
		rightColumn.addView(actionButton);

		
		contentLayout.addView(bannerRow);
		contentLayout.addView(bodyRow);

		
	}

	@Override
	protected void setupLayout(final ShapeType type) {

		// The image loads start first and complete later through callbacks, while the text below
		// is set immediately.
		setupLayoutForType(type);
		
		titleText.setText(offer.getTitle());
		// Concatenating with an empty string turns a null description into the text "null" rather
		// than passing null to setText.
		descriptionText.setText(""+offer.getDescription());

		if(Weltaren.verbose)
			Log.i("OfferIncentiveAppDescrptionPopupActivity", "offer.getCurrencyImageUrl() " + offer.getCurrencyImageUrl());

		// Uses the default locale's number pattern with at most three fraction digits and no
		// trailing separator. For example, 12.5 gives "12.5", 100 gives "100", and in an English
		// locale 1500 gives "1,500".
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(3);
		formatter.setDecimalSeparatorAlwaysShown(false);
		
		if(Weltaren.verbose) 
			Log.i("OfferIncentiveAppDescrptionPopupActivity", "credits text: " + offer.getCredits() + "\n" + offer.getCreditsName());
		
		String creditsString = formatter.format(offer.getCredits());

		if(Weltaren.verbose)
			Log.i("OfferIncentiveAppDescrptionPopupActivity", "creditsString = " + creditsString + ", creditsName = " + offer.getCreditsName());

		// The currency icon is chosen from the offer's type by AssetLoader, not loaded from the
		// currency image URL used by the shaped layouts.
		AssetLoader.loadTypeIcon(this, offer.getType(), new BitmapCallback() {

			  @Override
			  public void onSuccess(Bitmap bitmap) {

			     currencyIcon.setImageBitmap(bitmap);

			  }

			  @Override
			  public void onFailure() {



			  }

		 });
		 
		// priceText is whichever instance the build step left in the field, so the price lands in
		// that layout's price row.
		priceText.setText(offer.getPrice());
		 
		// Each shape picks its own localized template and fills it with the formatted credits and
		// the credits name. In the wide and square layouts creditsText sits inside the action
		// area, so this text becomes the button label there.
		if (type != null && type == ShapeType.LONG) {
			creditsText.setText(StringResources.formatString("INCENT_SQUARE_AD_LONG_LAYOUT_REWARD_TEXT", StringResources.getString("INCENT_SQUARE_AD_LONG_LAYOUT_REWARD_TEXT"), creditsString, offer.getCreditsName()));
		} else if (type != null && type == ShapeType.WIDE) {
			creditsText.setText(StringResources.formatString("INCENT_SQUARE_AD_WIDE_LAYOUT_ACCEPT_BUTTON", StringResources.getString("INCENT_SQUARE_AD_WIDE_LAYOUT_ACCEPT_BUTTON"), creditsString, offer.getCreditsName()));
		} else if (type != null && type == ShapeType.SQUARE) {
			creditsText.setText(StringResources.formatString("INCENT_SQUARE_AD_SQUARE_LAYOUT_ACCEPT_BUTTON", StringResources.getString("INCENT_SQUARE_AD_SQUARE_LAYOUT_ACCEPT_BUTTON"), creditsString, offer.getCreditsName()));
		} else {
			// With no shape the credits show as the number and name on two lines. Only this branch
			// sets the Button's label, using the value that getString returns for the same key as
			// the fallback.
			creditsText.setText(creditsString + "\n" + offer.getCreditsName());
			
			actionButton.setText(StringResources.getStringOrDefault("INCENT_ACCEPT_BUTTON", StringResources.getString("INCENT_ACCEPT_BUTTON")));
		}
		
		// Set up button functionality
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOffer(offer);
		
			}
			
		});
		
		// Logs how long the popup was open, in milliseconds since openTimeMillis, before finishing
		// the activity. The root frame's click reaches this through performClick.
		closeImageButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				WeltarenUtils.logCloseEvent(getApplicationContext(), appId, clientId, System.currentTimeMillis() - openTimeMillis);
				finish();
			}
		});
		
	}

	@Override
	protected void buildDefaultLayout(Context c) {
		// Uses the same 90% border as setupContent. Here the body is a RelativeLayout with the
		// icon block on top and the description and button centred beneath it, instead of two
		// side-by-side columns.
		Display activityDisplay = getWindowManager().getDefaultDisplay();
		int width = activityDisplay.getWidth();
		int height = activityDisplay.getHeight();

		int widthPadding = (int)(width - (width*0.9));
		int heightPadding = (int)(height - (height*0.9));
		
		int[] bannerColors = new int[] {0xff295476, 0xff608593};
		
		//The FrameLayout element will hold everything (including the close button)
		FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(width - widthPadding, height - heightPadding);
		borderParams.setMargins(widthPadding / 2, heightPadding / 2, widthPadding / 2, heightPadding / 2);
		borderFrame.setLayoutParams(borderParams);

		// As in setupContent, the constructor sizes are replaced on the next two lines with the
		// 90% dimensions.
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-3, -3);
		contentParams.width = width - widthPadding;
		contentParams.height = height - heightPadding;
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentParams);

        LinearLayout bannerRow = new LinearLayout(c);
        LinearLayout.LayoutParams bannerRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        bannerRowParams.weight = 1;
        bannerRow.setLayoutParams(bannerRowParams);
        
        LinearLayout.LayoutParams bannerImageParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bannerImageParams.gravity = Gravity.CENTER;
		bannerImageParams.setMargins(2, 2, 2, 2);
		bannerImage.setLayoutParams(bannerImageParams);
		bannerImage.setScaleType(ScaleType.CENTER_CROP);
        
		//Set up the gradient going across the bodyRow
		RelativeLayout bodyRow = new RelativeLayout(c);
		LinearLayout.LayoutParams bodyRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		bodyRowParams.setMargins(2, 2, 2, 2);
		bodyRowParams.weight = 1;
	    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bannerColors);
	    gradient.setSize(bodyRow.getWidth()/2, bodyRow.getHeight()/2);
	    GradientDrawable rightGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, bannerColors);
	    gradient.setSize(bodyRow.getWidth()/2, bodyRow.getHeight()/2);
	    LayerDrawable layers = new LayerDrawable(new Drawable[]{gradient, rightGradient});
	    bodyRow.setBackgroundDrawable(layers);
	    
	    //Define the children of the body row
		RelativeLayout leftContainer = new RelativeLayout (c);
		RelativeLayout.LayoutParams leftContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		leftContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		leftContainer.setLayoutParams(leftContainerParams);
		// Id 4 lets rightContainer be placed below this container.
		leftContainer.setId(4);
		
		// The icon is half the size used in setupContent: 15% of the display height, for example
		// 300 px for 2000 px.
		int iconSize = (int)(height * 0.15);
		// The margins are set on the same params object already attached above, so they still
		// apply at the next layout pass.
		leftContainerParams.setMargins(contentParams.width/24, contentParams.width/24, contentParams.width/24, 0);

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize,iconSize);
		// Centring the icon vertically lets the title, credits and currency rows beside it define
		// the container's height.
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        iconImage.setLayoutParams(iconParams);
        iconImage.setId(1);
        
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
		titleParams.leftMargin = contentParams.width/24;
		titleText.setLayoutParams(titleParams);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		titleText.setTextColor(Color.WHITE);
		titleText.setId(2);
		titleText.setEllipsize(TruncateAt.END);
		titleText.setSingleLine();
		titleText.setMaxLines(2);
		
		LinearLayout creditsRow = new LinearLayout(c);
		RelativeLayout.LayoutParams creditsRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditsRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
		creditsRowParams.addRule(RelativeLayout.BELOW, 2);
		creditsRowParams.leftMargin = contentParams.width/24;
		creditsRow.setLayoutParams(creditsRowParams);
		creditsRow.setId(3);
		creditsRow.setOrientation(LinearLayout.HORIZONTAL);
		
		creditsText = new TextView(c);
		LinearLayout.LayoutParams creditsTextParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		creditsText.setLayoutParams(creditsTextParams);
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		creditsText.setEllipsize(TruncateAt.END);
		creditsText.setTextColor(Color.WHITE);
		creditsText.setTypeface(Typeface.SANS_SERIF);	
		creditsText.setMinLines(2);
		creditsText.setMaxLines(2);

		
		LinearLayout currencyRow = new LinearLayout(c);
		RelativeLayout.LayoutParams currencyRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
		currencyRowParams.addRule(RelativeLayout.BELOW, 3);
		currencyRowParams.leftMargin = contentParams.width/24;
		currencyRow.setLayoutParams(currencyRowParams);
		currencyRow.setOrientation(LinearLayout.HORIZONTAL);

		currencyIcon = new ImageView(c);
		LinearLayout.LayoutParams currencyIconParams = new LinearLayout.LayoutParams(contentParams.height/24, contentParams.height/24);
		currencyIcon.setLayoutParams(currencyIconParams);
		currencyIcon.setScaleType(ScaleType.CENTER_INSIDE);
		
		priceText = new TextView(c);
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, contentParams.height/24);
		priceParams.leftMargin = contentParams.width/24;
		priceText.setLayoutParams(priceParams);
		priceText.setTextColor(Color.WHITE);
		priceText.setTypeface(Typeface.SANS_SERIF);	
		priceText.setSingleLine(true);
		priceText.setEllipsize(TruncateAt.END);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		priceText.setGravity(Gravity.BOTTOM);
		
        RelativeLayout rightContainer = new RelativeLayout(c);
        RelativeLayout.LayoutParams rightContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rightContainerParams.addRule(RelativeLayout.BELOW, leftContainer.getId());
        // Centres the description and button block horizontally under the icon block.
        rightContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		rightContainer.setLayoutParams(rightContainerParams);
		
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		descriptionParams.setMargins(contentParams.width/24, 0, contentParams.width/24, 0);
		descriptionText.setLayoutParams(descriptionParams);
		descriptionText.setTextColor(Color.WHITE);
		descriptionText.setTypeface(Typeface.SANS_SERIF);	
		descriptionText.setMinLines(3);
		descriptionText.setMaxLines(3);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		// The description reuses id 1 inside rightContainer, where no other child has that id, so
		// the button's BELOW rule finds it.
		descriptionText.setId(1);
		descriptionText.setLineSpacing(-3, 1);
		
		RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionButtonParams.addRule(RelativeLayout.BELOW, descriptionText.getId());
		actionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);	
		// Equal top and bottom margins of a twenty-fourth of the content width space the button
		// from the description and from the bottom edge.
		actionButtonParams.topMargin = contentParams.width/24;
		actionButtonParams.bottomMargin = contentParams.width/24;
		actionButton.setLayoutParams(actionButtonParams);
		
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.05f));
		actionButton.setBackgroundDrawable(WeltarenUtils.createRoundedDrawable(0,0,0xff00ffc6, 5));
		actionButton.setTypeface(Typeface.SANS_SERIF);
		actionButton.setTextColor(0xff000000);
		// On density 1 or lower the vertical padding is dropped, leaving only a quarter of the
		// content width on each side. Higher densities add a forty-eighth of the width above and
		// below.
		if (WeltarenUtils.density <= 1) {
			
			actionButton.setPadding(contentParams.width/4, 0, contentParams.width/4, 0);
		} else {
			actionButton.setPadding(contentParams.width/4, contentParams.width/48, contentParams.width/4, contentParams.width/48);
		}

		closeImageButton.setBackgroundColor(Color.TRANSPARENT);

		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback(){

			@Override
			public void onSuccess(Bitmap bitmap){
				closeImageButton.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(){

			}
		});

		// The close button goes at the top right, as in setupContent.
		setupCloseButton(Gravity.RIGHT);
		
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		bodyRow.setLayoutParams(bodyRowParams);
		
		// The body row is attached after its params are set. The banner row comes first in
		// contentLayout, then the body row.
		bannerRow.addView(bannerImage);
		bodyRow.addView(leftContainer);
		bodyRow.addView(rightContainer);
		
		leftContainer.addView(iconImage);
		leftContainer.addView(titleText);
		leftContainer.addView(creditsRow);
		leftContainer.addView(currencyRow);
		
		currencyRow.addView(currencyIcon);
		currencyRow.addView(priceText);
		
		creditsRow.addView(creditsText);
		
		rightContainer.addView(descriptionText);
		rightContainer.addView(actionButton);

		
		contentLayout.addView(bannerRow);
		contentLayout.addView(bodyRow);
	}

	@Override
	void buildLongLayout(Context c) {
		// Builds the layout for LONG offers inside the square from addViewsToLayout. A horizontal
		// row holds the banner on the left and a text column on the right, with the app icon in a
		// rounded holder drawn over the top centre.
		int squareFrameSize = addViewsToLayout();

		// For a 972 px square the icon is (int)(972 / 4.5) = 216 px.
		int iconSize = (int)(squareFrameSize / 4.5);
		
		//The FrameLayout element will hold everything (including the close button)
		final FrameLayout frameLayout = new FrameLayout(c);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		
		
		
		LinearLayout topLayout = new LinearLayout(c);
		LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setLayoutParams(topParams);
		
		//Set up the left and right side of the long layout.
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		bannerImage.setLayoutParams(weightParams);
		bannerImage.setBackgroundColor(Color.BLACK);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

		 //This all corresponds to the right side of the actual banner
			
		LinearLayout defaultColumn = new LinearLayout(c);
		defaultColumn.setLayoutParams(weightParams);
		defaultColumn.setOrientation(LinearLayout.VERTICAL);
		//The total weight sum of the right hand side
		defaultColumn.setWeightSum(3.8f);

		//Define a frame for the square image and icon is first
		FrameLayout iconFrame = new FrameLayout(c);
		iconFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		iconFrame.setBackgroundColor(Color.TRANSPARENT);
		
		//Create the rounded corner view
		int margin = (int)(iconSize*0.14);
		int iconSizeRounded = iconSize + margin;
		FrameLayout.LayoutParams roundedViewParams = new FrameLayout.LayoutParams(iconSizeRounded,iconSizeRounded);
		roundedViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		// RoundedRectView is added before iconImage in iconFrame, so it draws behind the icon as a
		// border that shows in the margin around it.
		RoundedRectView iconHolder = new RoundedRectView(c, 0,0,iconSizeRounded,iconSizeRounded);
		iconHolder.setLayoutParams(roundedViewParams);
		
		//Create the rounded corner image
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize,iconSize);
		iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		iconParams.topMargin = margin/2;
		iconImage.setLayoutParams(iconParams);
		
		//Set up the title text so that it is centered along the side.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.5f);
		// A left margin of half the holder width (123 px in the example) starts the title at the
		// icon's right edge, since the icon is centred on the line between banner and column.
		titleParams.setMargins((iconSize + margin)/2, margin, 0, 0);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setLayoutParams(titleParams);
		titleText.setTextColor(Color.parseColor("#5b5b5b"));
		titleText.setPadding(margin/2, margin/2, 0, 0);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		titleText.setEllipsize(TruncateAt.END);
		titleText.setMaxLines(2);
		
		//Holds the price value and the currency icon (next to each other, align horizontally) 
		LinearLayout priceLayout = new LinearLayout(c);
		LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.325f);
		priceLayoutParams.setMargins(iconSize / 2, 0, 0, margin / 2);
		priceLayout.setLayoutParams(priceLayoutParams);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// Vertical padding of three quarters of the margin shrinks the drawn currency icon within
		// its row.
		currencyIcon.setPadding(0, margin*3/4, 0, margin*3/4);
		priceText.setTextColor(Color.parseColor("#5b5b5b"));
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.038f));
		priceText.setPadding(0, 0, 0, margin/4);
		
		// Offers whose price term is free show the price in a separate colour and in bold.
		if (offer.getIsOfferPriceTermFree()) {
			priceText.setTextColor(Color.parseColor("#438136"));
			priceText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		}
		
		
		//Holds the image and credits accepted message for the long layout
		LinearLayout creditsMessageLayout = new LinearLayout(c);	
		LinearLayout.LayoutParams creditsMessageParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.8f);
		creditsMessageLayout.setPadding(0, margin/2, 0, 0);
		creditsMessageLayout.setLayoutParams(creditsMessageParams);
		creditsMessageLayout.setOrientation(LinearLayout.HORIZONTAL);
		creditsMessageLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//Set up the currency credit image
		ImageView currencyImage = new ImageView(c);
		// The currency image is half the holder width wide, 123 px in the example, and its
		// vertical padding of twice the margin shrinks the image within the credits row.
		currencyImage.setLayoutParams(new LinearLayout.LayoutParams((iconSize + margin)/2, LayoutParams.MATCH_PARENT));
		currencyImage.setPadding(0, margin*2, 0, margin*2);
		// Loads the offer's currency image into the row; this is separate from the type icon that
		// setupLayout loads into currencyIcon.
		ImageLoader.load(currencyImage, offer.getCurrencyImageUrl(), 0, null, null);
		
		//Set up the credit text
		creditsText = new TextView(c);
		LinearLayout.LayoutParams creditsTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditsText.setLayoutParams(creditsTextParams);
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.041f));
		creditsText.setTextColor(Color.parseColor("#5b5b5b"));
		creditsText.setEllipsize(TruncateAt.END);
		creditsText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		creditsTextParams.leftMargin = margin / 2;
		creditsTextParams.rightMargin = margin;
		
		//Set up the description in the middle
		LinearLayout.LayoutParams descriptionTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.65f);
		descriptionTextParams.gravity = Gravity.TOP|Gravity.LEFT;
		descriptionTextParams.leftMargin = margin;
		descriptionTextParams.rightMargin = descriptionTextParams.leftMargin;
		descriptionText.setLayoutParams(descriptionTextParams);
		descriptionText.setTextColor(Color.parseColor("#5b5b5b"));
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		descriptionText.setEllipsize(TruncateAt.END);
		
		// The action area gets weight 0.55 of the column, with its background starting at the same
		// resting shade that the touch listener restores.
		LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.55f);
		LinearLayout actionButtonLayout = new LinearLayout(c);
		actionButtonLayout.setLayoutParams(actionButtonLayoutParams);
		actionButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionButtonLayout.setGravity(Gravity.CENTER);
		actionButtonLayout.setBackgroundColor(Color.parseColor("#00ffc6"));
		// The whole area acts as the button through the touch listener; no click listener is set
		// on it.
		actionButtonLayout.setOnTouchListener(createButtonTouchListener(actionButtonLayout));
		
		// system drawable resource
		ImageView playIcon = new ImageView(c);
		playIcon.setLayoutParams(new LinearLayout.LayoutParams((iconSize + margin)/2, LayoutParams.WRAP_CONTENT));
		playIcon.setImageDrawable(getResources().getDrawable(17301634));
		
		TextView actionTextView = new TextView(c);
		LinearLayout.LayoutParams actionTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionTextViewParams.leftMargin = margin / 2;
		actionTextView.setLayoutParams(actionTextViewParams);
		actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.045f));
		actionTextView.setTextColor(Color.parseColor("#5b5b5b"));
		actionTextView.setEllipsize(TruncateAt.END);
		actionTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		// The label uses only the localized template, with no credits arguments, since the credits
		// appear in their own row above.
		actionTextView.setText(StringResources.formatString("INCENT_SQUARE_AD_LONG_LAYOUT_ACCEPT_BUTTON", StringResources.getString ("INCENT_SQUARE_AD_LONG_LAYOUT_ACCEPT_BUTTON")));

		//Set the style for the close button for the long layout.
		setupCloseButton(Gravity.LEFT);
		closeImageButton.setBackgroundColor(Color.TRANSPARENT);

		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback(){

			@Override
			public void onSuccess(Bitmap bitmap){
				closeImageButton.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(){

			}
		});
		
		// Add order matters in frameLayout: topLayout first, then iconFrame, so the icon draws on
		// top. Likewise, iconHolder before iconImage puts the icon over its rounded background.
		contentLayout.addView(frameLayout);
		frameLayout.addView(topLayout); //Bottom image
		frameLayout.addView(iconFrame); //Icon on top of bottom image
		
		topLayout.addView(bannerImage);//left side image
		topLayout.addView(defaultColumn);//this corresponds to the right side of the banner, where all of the wording goes
		iconFrame.addView(iconHolder);
		iconFrame.addView(iconImage);

		// The column fills from top to bottom: title, price, credits, description, then the action
		// area.
		defaultColumn.addView(titleText);
		defaultColumn.addView(priceLayout);
		priceLayout.addView(currencyIcon);
		priceLayout.addView(priceText);
		defaultColumn.addView(creditsMessageLayout);
		creditsMessageLayout.addView(currencyImage);
		creditsMessageLayout.addView(creditsText);
		defaultColumn.addView(descriptionText);
		defaultColumn.addView(actionButtonLayout);
		
		
		actionButtonLayout.addView(actionTextView);
	}
	

	@Override
	void buildWideLayout(Context c) {
		// Builds the layout for WIDE offers inside the square from addViewsToLayout. The banner
		// sits in the top half and a text column in the bottom half, with the icon in a rounded
		// holder overlaid at the left edge, centred vertically across both halves.
		int squareFrameSize = addViewsToLayout();
		// For a 972 px square: the icon is 194 px, the margin 19, the border (int)(194 * 0.14) =
		// 27, and the holder 221 px.
		int iconSize = squareFrameSize / 5;
		int margin = iconSize / 10;
		
		//The FrameLayout element will hold everything (including the close button)
		final FrameLayout frameLayout = new FrameLayout(c);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		
		LinearLayout topLayout = new LinearLayout(c);
		LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 1 is LinearLayout.VERTICAL, so the banner and the column stack.
		topLayout.setOrientation(1);
		topLayout.setLayoutParams(topParams);
		
		//Set up the top and bottom parts of the wide layout.
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		bannerImage.setLayoutParams(weightParams);
		bannerImage.setBackgroundColor(Color.BLACK);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout defaultColumn = new LinearLayout(c);
		defaultColumn.setLayoutParams(weightParams);
		defaultColumn.setOrientation(LinearLayout.VERTICAL);

		//Define a frame for the square image and icon is first
		FrameLayout iconFrame = new FrameLayout(c);
		iconFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		iconFrame.setBackgroundColor(Color.TRANSPARENT);   
		
		//Create the rounded corner view
		int iconBorder = (int)(iconSize*0.14);
		int iconSizeRounded = iconSize + iconBorder;
		FrameLayout.LayoutParams roundedViewParams = new FrameLayout.LayoutParams(iconSizeRounded,iconSizeRounded);
		roundedViewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		RoundedRectView iconHolder = new RoundedRectView(c, 0,0,iconSizeRounded,iconSizeRounded);
		iconHolder.setLayoutParams(roundedViewParams);
		
		//Create the rounded corner image
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize,iconSize);
		iconParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		iconParams.leftMargin = iconBorder/2;
		iconImage.setLayoutParams(iconParams);
		
		//Set up the HBOX for left side
		RelativeLayout titleTextLayout = new RelativeLayout(c);
		// The title row is half an icon tall and starts after the holder width (221 px in the
		// example), so its text sits right of the icon's lower half, which overlaps the top of the
		// column.
		LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, iconSize/2);
		
		titleTextLayoutParams.setMargins(iconSize + iconBorder, 0, 0, 0);
		titleTextLayout.setLayoutParams(titleTextLayoutParams);
		
		//Set up the title text so that it is centered along the side.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The right margin of a third of the square (324 px) equals the width of the price panel
		// pinned to the right, so the title never runs under it.
		titleParams.setMargins(0, 0, squareFrameSize/3, 0);
		titleText.setLayoutParams(titleParams);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.0375f));
		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		titleText.setTextColor(Color.parseColor("#5b5b5b"));
		titleText.setEllipsize(TruncateAt.END);
		titleText.setMaxLines(2);
		
		LinearLayout sideLayout = new LinearLayout(c);
		
		RelativeLayout.LayoutParams sideParams = new RelativeLayout.LayoutParams(3, LayoutParams.FILL_PARENT);
		sideParams.addRule(RelativeLayout.LEFT_OF, 6);
		sideParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		
		sideLayout.setLayoutParams(sideParams);
		sideParams.setMargins(0, margin, 0, margin);
		sideParams.bottomMargin = margin;
		sideLayout.setBackgroundColor(Color.LTGRAY);
		
		//Set up the wrapper for the credits section
		int pricePadding = (int)(iconBorder*0.75);
		RelativeLayout priceTextRelativeLayout = new RelativeLayout(c);
		RelativeLayout.LayoutParams priceTextRelativeLayoutParams = new RelativeLayout.LayoutParams((int)(squareFrameSize/3), LayoutParams.WRAP_CONTENT);
		priceTextRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceTextRelativeLayout.setLayoutParams(priceTextRelativeLayoutParams);
		priceTextRelativeLayout.setPadding(0, pricePadding, pricePadding, pricePadding);

		LinearLayout currencyPriceTextLayout = new LinearLayout(c);
		RelativeLayout.LayoutParams currencyPriceTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyPriceTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		currencyPriceTextLayout.setLayoutParams(currencyPriceTextLayoutParams);
		currencyPriceTextLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams currencyPriceTextParamsContainer = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyPriceTextParamsContainer.gravity = Gravity.LEFT;
		
		currencyIcon = new ImageView(c);
		currencyIcon.setLayoutParams(currencyPriceTextParamsContainer);

		priceText = new TextView(c);
		// currencyIcon and priceText share one params object, so any change to it affects both.
		priceText.setLayoutParams(currencyPriceTextParamsContainer);
		priceText.setTextColor(Color.parseColor("#5b5b5b"));
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.038f));
		priceText.setSingleLine(true);
		priceText.setEllipsize(TruncateAt.END);
		
		if (offer.getIsOfferPriceTermFree()) {
			priceText.setTextColor(Color.parseColor("#438136"));
			priceText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		}
		
		//Layout that holds the main part of the description.
		int paramslp = ((squareFrameSize/2) - (iconSize/2))/2;
		LinearLayout descriptionLayout = new LinearLayout(c);
		descriptionLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, paramslp));
		int descriptionMargin = iconBorder/2;
		LinearLayout.LayoutParams descriptionWrapparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionWrapparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		descriptionWrapparams.setMargins(descriptionMargin, descriptionMargin, descriptionMargin, descriptionMargin);
		descriptionText.setLayoutParams(descriptionWrapparams);
		descriptionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		descriptionText.setTextColor(Color.parseColor("#5b5b5b"));
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.037f));
		descriptionText.setEllipsize(TruncateAt.END);
		
		LinearLayout actionButtonLayout = new LinearLayout(c);
		LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, paramslp);
		actionButtonLayout.setLayoutParams(actionButtonLayoutParams);
		actionButtonLayout.setBackgroundColor(Color.parseColor("#00ffc6"));
		actionButtonLayout.setGravity(Gravity.CENTER);
		// As in the long layout, the action area is activated through the touch listener rather
		// than a click listener.
		actionButtonLayout.setOnTouchListener(createButtonTouchListener(actionButtonLayout));
		
		// An inner wrap-content row groups the currency image and the credits text so the outer
		// area can centre them together.
		LinearLayout actionButtonLayout2 = new LinearLayout(c);
		actionButtonLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		actionButtonLayout2.setGravity(Gravity.CENTER);
		actionButtonLayout2.setBackgroundColor(Color.TRANSPARENT);
		actionButtonLayout2.setOrientation(LinearLayout.HORIZONTAL);
		
		creditsText = new TextView(c);
		LinearLayout.LayoutParams actionTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditsText.setLayoutParams(actionTextParams);
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.045f));
		creditsText.setTextColor(Color.parseColor("#5b5b5b"));
		creditsText.setSingleLine(true);
		creditsText.setEllipsize(TruncateAt.END);
		actionTextParams.leftMargin = margin;

		ImageView currencyImage = new ImageView(c);
		currencyImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		//Set up the load
		ImageLoader.load(currencyImage, offer.getCurrencyImageUrl(), 0, null, null);

		//Set the style for the close button for the wide layout.
		setupCloseButton(Gravity.LEFT);
		closeImageButton.setBackgroundColor(Color.TRANSPARENT);

		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback(){

			@Override
			public void onSuccess(Bitmap bitmap){
				closeImageButton.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(){
			}
		});
		
		//Combines all of the layouts into the frame
		contentLayout.addView(frameLayout);
		// topLayout is added before iconFrame, so the icon holder and icon draw over the banner
		// and the column.
		frameLayout.addView(topLayout); //Bottom image
		frameLayout.addView(iconFrame); //Icon on top of bottom image
		topLayout.addView(bannerImage);
		topLayout.addView(defaultColumn);
		iconFrame.addView(iconHolder);
		iconFrame.addView(iconImage);

		// The lower half fills from top to bottom: title row, description, then action area.
		defaultColumn.addView(titleTextLayout); //title
		defaultColumn.addView(descriptionLayout);
		defaultColumn.addView(actionButtonLayout);

		descriptionLayout.addView(descriptionText);
		
		actionButtonLayout.addView(actionButtonLayout2);
		actionButtonLayout2.addView(currencyImage);
		actionButtonLayout2.addView(creditsText);
		
		
		titleTextLayout.addView(titleText);
		titleTextLayout.addView(priceTextRelativeLayout);

		//Add the price text
		priceTextRelativeLayout.addView(currencyPriceTextLayout);
		currencyPriceTextLayout.addView(currencyIcon);
		currencyPriceTextLayout.addView(priceText);

	}

	
	@Override
	void buildSquareLayout(Context c) {
		// Builds the layout for SQUARE offers as a vertical stack: a title row (title left, price
		// right), the description, the banner and the action area. The close button is added by
		// showCloseButtonDelayed rather than directly here.
		int squareFrameSize = addViewsToLayout();

		LinearLayout topLayout = new LinearLayout(c);
		LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setLayoutParams(topParams);

		//Weight total
		topLayout.setWeightSum(7.85f);

		//Set up the HBOX for left side
		RelativeLayout titleTextLayout = new RelativeLayout(c);
		// The title row and the description each take 1 / 7.85 of the height, the banner 4.55 /
		// 7.85 and the action area 1.3 / 7.85, before margins, since their weights add up to the
		// 7.85 sum.
		LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		titleTextLayout.setLayoutParams(titleTextLayoutParams);

		// For 972: marginStart is 36 and titleTextWidth is 324. The title's right margin equals
		// the price panel's width, so the two never overlap.
		int marginStart = squareFrameSize/27;
		int titleTextWidth = squareFrameSize/3;

		RelativeLayout.LayoutParams titleParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
		titleParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams2.setMargins(marginStart, 0, titleTextWidth, 0);
		
		titleText.setLayoutParams(titleParams2);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.0375f));
		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		titleText.setTextColor(Color.parseColor("#5b5b5b"));
		titleText.setEllipsize(TruncateAt.END);
		titleText.setMaxLines(2);
		
		//Wrapper for the credits section
		RelativeLayout priceTextRelativeLayout = new RelativeLayout(c);
		RelativeLayout.LayoutParams priceTextRelativeLayoutParams = new RelativeLayout.LayoutParams(titleTextWidth, LayoutParams.WRAP_CONTENT);
		priceTextRelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// pin the panel that holds the currency to the right side
		priceTextRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceTextRelativeLayout.setLayoutParams(priceTextRelativeLayoutParams);
		
		int marginright = squareFrameSize/27;
		LinearLayout currencyPriceTextLayout = new LinearLayout(c);
		RelativeLayout.LayoutParams currencyPriceTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// marginright keeps the price 36 px in from the right edge, matching the title's left
		// margin.
		currencyPriceTextLayoutParams.setMargins(0, 0, marginright, 0);
		currencyPriceTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		currencyPriceTextLayout.setLayoutParams(currencyPriceTextLayoutParams);
		currencyPriceTextLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 972 / 25 = 38 px is used as top and bottom padding on the currency icon, which shrinks
		// the drawn icon within the row.
		int priceIconHeight = squareFrameSize/25;
		LinearLayout.LayoutParams currencyPriceTextParamsContainer = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyPriceTextParamsContainer.gravity = Gravity.CENTER_VERTICAL;
		
		currencyIcon = new ImageView(c);
		//Currency icon should be shown on the left side of the text.
		currencyIcon.setLayoutParams(currencyPriceTextParamsContainer);
		currencyIcon.setPadding(0, priceIconHeight, 0, priceIconHeight);
		priceText = new TextView(c);
		priceText.setLayoutParams(currencyPriceTextParamsContainer);
		priceText.setTextColor(Color.parseColor("#5b5b5b"));
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.038f));
		priceText.setSingleLine(true);
		priceText.setEllipsize(TruncateAt.END);
		
		// As in the other shaped layouts, a free price term is shown in a separate colour and in
		// bold.
		if (offer.getIsOfferPriceTermFree()) {
			priceText.setTextColor(Color.parseColor("#438136"));
			priceText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);	
		}
		
		//Layout that holds the main part of the description.
		int marginTop = squareFrameSize/150;
		int marginSide = squareFrameSize/27;
		LinearLayout.LayoutParams descriptionTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		// A description margin of 972 / 150 = 6 px vertically and 36 px at the sides.
		descriptionTextParams.setMargins(marginSide, marginTop, marginSide, marginTop);
		descriptionText.setLayoutParams(descriptionTextParams);
		descriptionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		descriptionText.setTextColor(Color.parseColor("#5b5b5b"));
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.04f));
		descriptionText.setEllipsize(TruncateAt.END);
		
		// (int)(972 / 6.325) = 153 px of side margin narrows the banner toward the centre; FIT_XY
		// then stretches the image to the remaining box.
		int bannerPadding = (int)(squareFrameSize/6.325);
		
		LinearLayout.LayoutParams bannerImageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 4.55f);
		bannerImageLayoutParams.setMargins(bannerPadding, 0, bannerPadding, 0);
		bannerImage.setLayoutParams(bannerImageLayoutParams);
		bannerImage.setScaleType(ScaleType.FIT_XY);
		
		int margin = squareFrameSize/50;
		
		//Set up the button for the square ad.
		LinearLayout actionButtonLayout = new LinearLayout(c);
		LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.3f);
		// 972 / 50 = 19 px of top margin separates the action area from the banner.
		actionButtonLayoutParams.setMargins(0, margin, 0, 0);
		actionButtonLayout.setLayoutParams(actionButtonLayoutParams);
		actionButtonLayout.setBackgroundColor(Color.parseColor("#00ffc6"));
		actionButtonLayout.setGravity(Gravity.CENTER);
		// The action area is activated through the touch listener; it has no click listener.
		actionButtonLayout.setOnTouchListener(createButtonTouchListener(actionButtonLayout));
		
		LinearLayout actionButtonLayout2 = new LinearLayout(c);
		actionButtonLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		actionButtonLayout2.setGravity(Gravity.CENTER);
		actionButtonLayout2.setBackgroundColor(Color.TRANSPARENT);
		actionButtonLayout2.setOrientation(LinearLayout.HORIZONTAL);
		
		creditsText = new TextView(c);
		LinearLayout.LayoutParams actionTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditsText.setLayoutParams(actionTextParams);
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaledTextSize(0.045f));
		creditsText.setTextColor(Color.parseColor("#5b5b5b"));
		creditsText.setSingleLine(true);
		creditsText.setEllipsize(TruncateAt.END);
		// 972 / 45 = 21 px gap between the currency image and the credits text.
		actionTextParams.leftMargin = squareFrameSize/45;

		ImageView currencyImage = new ImageView(c);
		currencyImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		//Set up the load
		ImageLoader.load(currencyImage, offer.getCurrencyImageUrl(), 0, null, null);

		//Show the close button after a short delay
		showCloseButtonDelayed(squareFrameSize);
		
		//Combines all of the layouts into the frame
		contentLayout.addView(topLayout);

		// Add order sets the vertical order, which has to match the weights given above.
		topLayout.addView(titleTextLayout); //title
		topLayout.addView(descriptionText);
		topLayout.addView(bannerImage);
		topLayout.addView(actionButtonLayout);
		
		titleTextLayout.addView(titleText);
		// The price panel is added after the title, and its ALIGN_PARENT_RIGHT rule places it at
		// the right end of the same row.
		titleTextLayout.addView(priceTextRelativeLayout);

		//Add the price text
		priceTextRelativeLayout.addView(currencyPriceTextLayout);
		currencyPriceTextLayout.addView(currencyIcon);
		currencyPriceTextLayout.addView(priceText);
		
		// The currency image and the credits text are grouped in the inner row, which the outer
		// area centres.
		actionButtonLayout.addView(actionButtonLayout2);
		actionButtonLayout2.addView(currencyImage);
		actionButtonLayout2.addView(creditsText);
		
	}

	@Override
	void buildOverlayViews(Context c) {
		// Creates the shared views before any layout method positions them. creditsText is not
		// made here, since each layout method creates its own.
		bannerImage = new ImageView(c);
		iconImage = new ImageView(c);
		titleText= new TextView(c);
		descriptionText = new TextView(c);
		currencyIcon = new ImageView(c);
		priceText = new TextView(c);
		// Only setupContent and buildDefaultLayout place this Button; the other layouts use their
		// own action areas.
		actionButton = new Button(c);

	}
	
	@Override
	protected void onDestroy(){
		// The superclass teardown runs first, before the bitmaps are released.
		super.onDestroy();
		try{
			// Clearing the views first means they no longer reference the bitmaps when these are
			// recycled.
			bannerImage.setImageBitmap(null);
			iconImage.setImageBitmap(null);
			// Any exception in this block, such as from a field still unset because its load never
			// succeeded, is caught and ignored, and any steps after the failing one are skipped.
			longBitmap.recycle();
			squareBitmap.recycle();
		}catch(Exception e){
		}
	}



}
