/*
 * Shows a non-incentive app offer as a popup: a large banner image on top and, below it, a
 * gradient panel holding the square icon, title, description, a star rating and an accept button.
 * buildOverlayViews creates the views held in fields, and the layout methods and setupLayout all
 * dereference them, so that hook has to run first. Either setupContent or buildDefaultLayout then
 * sizes the popup to 90% of the screen and nests the views: the first places the text block and
 * the button side by side, the second places the button under the text block. setupLayout starts
 * the asynchronous image loads, fills in the text and wires the buttons. onDestroy releases the
 * loaded bitmaps.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.WeltarenUtils;
import com.weltaren.Weltaren;
import com.weltaren.model.ShapeType;

import java.text.DecimalFormat;

/**
 * Creates a new application dialog activity for non incentive apps. 
 * The layout depends on the orientation of the device
 * 
 */
public class OfferNonIncentiveAppDescrptionPopupActivity  extends AbstractOfferPopupActivity  {

	/**
	 * Banner view. In landscape it is loaded from the long image URL and in portrait from the wide
	 * one, and each falls back to the other.
	 */
	private ImageView longImageView;
	private ImageView squareImageView;
	private TextView titleView;
	private TextView descriptionView;
	/**
	 * Held so that onDestroy can recycle it. It stays null until a banner load succeeds, and both
	 * orientation branches write here.
	 */
	private Bitmap longImageBitmap;
	private Bitmap squareImageBitmap;
	private ImageView placeholderImageView;

	/**
	 * Creates a new start application dialog activity for Non-Incentive apps
	 */
	public OfferNonIncentiveAppDescrptionPopupActivity() {}
	
	//Particular case when creating a star for the rating 
	private ImageView createStarView(LayoutParams starParam, boolean isFilledStar){
		// Built with the application context. The caller's LayoutParams object is applied as is,
		// so every star in one row shares a single params instance.
		final ImageView star = new ImageView(getApplicationContext());
		final String literal;
		if(isFilledStar)
			literal = "ic_star_full.png";
		else
			literal = "ic_star_empty.png";
		
		// The asset loads asynchronously. On failure the star keeps no image but still takes up
		// its starSize square, so the row keeps its width.
		AssetLoader.loadAsset(this, literal, 
				new BitmapCallback() {

			@Override
			public void onSuccess(final Bitmap bitmap) {
				star.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure() {}
		});
		star.setLayoutParams(starParam);
		return star;
	}

	//Builds the row of stars for the rating

	private RelativeLayout createStarRating(int starSize){
		// Whole stars come from the integer part, and the fraction decides one extra star: [0.25,
		// 0.75) adds a createStarView(false) image and 0.75 or more adds a full one. For example,
		// 3.6 gives amount 3 and decimal about 0.6, so three full stars plus one empty-asset star;
		// 3.8 gives four full; 3.1 gives three. There is no cap and no padding up to a fixed
		// count, and a rating of 0 yields an empty row.
		float rating = offer.getRanking();
		int amount = (int) rating;
		float decimal = rating - (int)rating;
		// The row is wrapped in a RelativeLayout so the caller can position it with RelativeLayout
		// rules.
		RelativeLayout root = new RelativeLayout(getApplicationContext());
		LinearLayout starsLayout = new LinearLayout(getApplicationContext());
		starsLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LayoutParams starParams = new LayoutParams(starSize, starSize);
		// Gap after each star is a tenth of its size, for example 2 px for a 25 px star.
		starParams.setMargins(0, 0, starSize/10, 0);
		for(int i = 0; i < amount; ++i){
			starsLayout.addView(createStarView(starParams, true));
		}
		if(decimal >= 0.25 && decimal < 0.75){
			starsLayout.addView(createStarView(starParams, false));
		}else if(decimal >= 0.75){
			starsLayout.addView(createStarView(starParams, true));
		}
		root.addView(starsLayout);
		return root;
	}

	private void addViewsToLayout() {
		// Only starts loads and returns at once. Each view shows the loading icon until its
		// callback sets the bitmap, and an empty onFailure leaves whatever showLoadingIcon put
		// there.
		final String sqrImgUrl = offer.getSquareImageUrl();
		final String longImgUrl = offer.getLongImageUrl();
		final String wideImgUrl = offer.getWideImageUrl();
		if (Weltaren.verbose) {
			Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "sqrImgUrl " + sqrImgUrl);
		}
		// loading spot icon & square image of the offer
		WeltarenUtils.showLoadingIcon(this, squareImageView);
		// The cache path is derived from the same URL, so the image is stored under its own URL.
		WeltarenUtils.loadImage(this, sqrImgUrl, WeltarenUtils.getImageCachePath(sqrImgUrl), new BitmapCallback() {

			@Override
			public void onFailure() {}
			@Override
			public void onSuccess(final Bitmap bmp) {
				squareImageBitmap = bmp;
				squareImageView.setImageBitmap(bmp);
			}
		}, null);

		WeltarenUtils.showLoadingIcon(this, longImageView);

		// 2: landscape
		if (WeltarenUtils.getOrientation(this) == 2) {
			String longImgUrlUtilized = longImgUrl;
			// An empty URL or this fixed placeholder URL counts as missing. The fallback value
			// itself is not re-checked before loading.
			if (TextUtils.isEmpty(longImgUrlUtilized) ||
					longImgUrlUtilized.equals("http://static.cdn.example/upload/null")) {
				if (Weltaren.verbose) {
					Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "long image url invalid, trying to use wide image url");
				}
				longImgUrlUtilized = wideImgUrl;
			}

			WeltarenUtils.loadImage(this, longImgUrlUtilized, WeltarenUtils.getImageCachePath(longImgUrlUtilized), new BitmapCallback () {

				@Override
				public void onFailure() {}

				@Override
				public void onSuccess(Bitmap bmp) {
					// Both branches store into longImageBitmap and longImageView, so onDestroy
					// recycles whichever banner loaded.
					longImageBitmap = bmp;
					longImageView.setImageBitmap(bmp);
				}

			}, null);

			if (Weltaren.verbose) {
				Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "longImageUrl " + longImgUrlUtilized);
			}

		} else {
			// portrait
			String wideImgUrlUtilized = wideImgUrl;
			if (TextUtils.isEmpty(wideImgUrlUtilized) ||
					wideImgUrlUtilized.equals("http://static.cdn.example/upload/null")) {
				if (Weltaren.verbose) {
					Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "wide image url invalid, trying to use long image url");
				}
				wideImgUrlUtilized = longImgUrl;
			}
			WeltarenUtils.loadImage(this, wideImgUrlUtilized, WeltarenUtils.getImageCachePath(wideImgUrlUtilized), new BitmapCallback () {

				@Override
				public void onFailure() {}

				@Override
				public void onSuccess(Bitmap bmp) {
					longImageBitmap = bmp;
					longImageView.setImageBitmap(bmp);
				}

			}, null);
			if (Weltaren.verbose) {
				Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "wideImageUrl " + wideImgUrlUtilized);
			}
		}	
	}

	private void setupPopupView() {
		// The close button is a 25 dp square pinned top-right with 12 dp margins. FrameLayout
		// params only take effect while closeImageButton's parent is a FrameLayout.
		final int buttonSize = (int) WeltarenUtils.dipToPx(this, 25);
		final int margin = (int) WeltarenUtils.dipToPx(this, 12);

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
		params.setMargins(margin, margin, margin, margin);
		closeImageButton.setPadding(0, 0, 0, 0);
		closeImageButton.setScaleType(ScaleType.FIT_XY);
		closeImageButton.setLayoutParams(params);
	}

	@Override
	protected void setupContent(Context context) {
		// Side-by-side layout: the content box is 90% of the display in each direction and centred
		// by splitting the leftover space. For a 1000 x 2000 display, diffWidth is 100 and
		// diffHeight is 200, so the box is 900 x 1800 with margins of 50 and 100.
		final Display display = getWindowManager().getDefaultDisplay();
		final int displayWidth = display.getWidth();
		final int displayHeight = display.getHeight();

		final double ratio = 0.90;
		final int diffWidth = (int) (displayWidth - (displayWidth * ratio));
		final int diffHeight = (int) (displayHeight - (displayHeight * ratio));

		final FrameLayout.LayoutParams contPararms = 
				new FrameLayout.LayoutParams(displayWidth - diffWidth, displayHeight - diffHeight);
		contPararms.setMargins(diffWidth / 2, diffHeight / 2, diffWidth / 2, diffHeight / 2);

		// The -3 values are placeholders; width and height are overwritten a few lines below
		// before the params are applied.
		final FrameLayout.LayoutParams contentParams = 
				new FrameLayout.LayoutParams(-3, -3);

		//Color for the background
		contentLayout.setBackgroundColor(Color.WHITE);

		//Content layout has vertical orientation 
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		//sizes of the content
		contentParams.width = displayWidth - diffWidth;
		contentParams.height = displayHeight - diffHeight;

		//creating the layout of the long image
		final LinearLayout imagesContainer = new LinearLayout(context);
		// Height 0 with weight 1 here and on textSquareLayout splits contentLayout's height evenly
		// between the banner and the panel.
		final LinearLayout.LayoutParams imagesContainerParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		
		// modify the long image
		imagesContainerParams.weight = 1f;
		final LinearLayout.LayoutParams longImageParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		longImageParams.gravity = Gravity.CENTER;
		longImageView.setScaleType(ScaleType.CENTER_CROP);
		// These margins are raw pixels, not dp, so the border looks thinner on dense screens.
		longImageParams.setMargins(2, 2, 2, 2);
		
		//Setting the gradient
		final int[] colors = {0xFF295476, 0xFF608593};
		final LinearLayout textSquareLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams textSquareLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		textSquareLayoutParams.weight = 1f;
		textSquareLayoutParams.setMargins(2, 2, 2, 2);
		textSquareLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Two gradients from the same colour pair, layered so the later one is drawn over the
		// earlier. The view has not been laid out yet, so getWidth and getHeight are 0 here and
		// the size hints are 0.
		GradientDrawable leftGradient = new GradientDrawable(Orientation.LEFT_RIGHT, colors);
		leftGradient.setSize(textSquareLayout.getWidth() / 2, textSquareLayout.getHeight() / 2);
		GradientDrawable rightGradient = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
		leftGradient.setSize(textSquareLayout.getWidth() / 2, textSquareLayout.getHeight() / 2);
		Drawable[] gradients = new Drawable[2];
		gradients[0] = leftGradient;
		gradients[1] = rightGradient;
		LayerDrawable layerDrawable = new LayerDrawable(gradients);
		textSquareLayout.setBackgroundDrawable(layerDrawable);
		
		//creating the layout of the text (description, title) with the square image
		final RelativeLayout textSquareContainer = new RelativeLayout(context);
		// Half the content width with weight 1. buttonContainer gets the same, so the text block
		// and the button column share the horizontal panel.
		final LinearLayout.LayoutParams textSquareContainerParams = 
				new LinearLayout.LayoutParams(contentParams.width / 2, LayoutParams.WRAP_CONTENT);
		textSquareContainerParams.weight = 1f;
		textSquareContainerParams.gravity = Gravity.CENTER_VERTICAL;
		
		// modify the square image
		final int squareOfferSize = (int)(displayHeight * 0.30);
		textSquareContainerParams.setMargins(contentParams.height / 24, 0, 0, 0);
		final RelativeLayout.LayoutParams squareImageParams = 
				new RelativeLayout.LayoutParams(squareOfferSize, squareOfferSize);
		squareImageView.setLayoutParams(squareImageParams);
		// Ids 1, 2 and 5 are RelativeLayout anchors: title is RIGHT_OF 1, description is BELOW 2
		// and RIGHT_OF 1, stars are BELOW 5. Renumbering any of them means updating those rules.
		squareImageView.setId(1);

		// adding title
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		final RelativeLayout.LayoutParams titleParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
		titleParams.setMargins(contentParams.height / 24, 0, 0, 0);
		// Size is in pixels, taken from getScaledSize, so it does not follow the user's font-scale
		// setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.04f));
		titleView.setId(2);
		titleView.setMaxLines(3);
		titleView.setEllipsize(TruncateAt.END);

		// adding description
		descriptionView.setTextColor(Color.WHITE);
		descriptionView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		final RelativeLayout.LayoutParams descriptionParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.addRule(RelativeLayout.BELOW, 2);
		descriptionParams.addRule(RelativeLayout.RIGHT_OF, 1);
		descriptionParams.setMargins(contentParams.height / 24, 0, 0, 0);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.03f));
		descriptionView.setId(5);
		descriptionView.setMaxLines(3);
		// Equal min and max lines pin the description to three lines. The stars anchored below it
		// then sit at the same offset whatever the text length.
		descriptionView.setMinLines(3);
		descriptionView.setEllipsize(TruncateAt.END);
		
		//adding the stars!
		final int starSize = (int) (displayWidth*0.025);
		RelativeLayout starsLayout = createStarRating(starSize);
		final RelativeLayout.LayoutParams starsLayoutParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		starsLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		starsLayoutParams.addRule(RelativeLayout.BELOW, 5);
		// Offsets are fractions of the content height: a twenty-fourth to the left and a
		// thirty-second above.
		starsLayoutParams.setMargins(contentParams.height / 24, contentParams.height / 32, 0 , 0);
		starsLayout.setLayoutParams(starsLayoutParams);
        
		//creating the buttons layout
		final LinearLayout buttonsContainer = new LinearLayout(context);
		final RelativeLayout.LayoutParams buttonsContainerParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonsContainerParams.setMargins(contentParams.height / 24, 0, 0, 0);
		buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonsContainerParams.addRule(RelativeLayout.RIGHT_OF, 1);
		buttonsContainerParams.addRule(RelativeLayout.BELOW, 3);
		//creating the container for the accept button
		final RelativeLayout buttonContainer = new RelativeLayout(context);
		// Column that centres the accept button. Its right margin mirrors the text block's left
		// margin.
		final LinearLayout.LayoutParams buttonContainerParams = 
				new LinearLayout.LayoutParams(contentParams.width / 2, LayoutParams.WRAP_CONTENT);
		buttonContainerParams.setMargins(0, 0, contentParams.height / 24, 0);
		buttonContainerParams.weight = 1f;
		buttonContainerParams.gravity = Gravity.CENTER_VERTICAL;
		// creating the accept button
		actionButton.setTypeface(Typeface.SANS_SERIF);
		final RelativeLayout.LayoutParams actionButtonParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionButton.setBackgroundDrawable(WeltarenUtils.createRoundedBackground(Color.TRANSPARENT, Color.TRANSPARENT, 0xFF00ffc6, 5));
		// Horizontal padding is a sixth of the content width and vertical padding a twenty-fourth
		// of its height, so the button grows with the screen rather than with its label.
		actionButton.setPadding(contentParams.width / 6, contentParams.height / 24, contentParams.width / 6, contentParams.height / 24);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.05f));
		actionButton.setTextColor(Color.BLACK);
		actionButtonParams.topMargin = contentParams.height / 24;
		// -1 is RelativeLayout.TRUE, the value verb-style rules such as CENTER_IN_PARENT expect.
		actionButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		// rootFrame fills the window, while borderFrame receives the 90% params computed above.
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		//setup the close button on the Top Right
		closeImageButton.setBackgroundColor(Color.TRANSPARENT);

		// Until this asynchronous load succeeds, the close button has a transparent background and
		// no image.
		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback() {

			@Override
			public void onFailure() {}

			@Override
			public void onSuccess(final Bitmap bmp) {
				closeImageButton.setImageBitmap(bmp);
			}
		});

		// Runs after the background is set and fixes the close button's size and corner position.
		setupPopupView();

		// Params are attached before the addView calls, which keep each child's existing params.
		actionButton.setLayoutParams(actionButtonParams);
		imagesContainer.setLayoutParams(imagesContainerParams);
		longImageView.setLayoutParams(longImageParams);
		textSquareLayout.setLayoutParams(textSquareLayoutParams);
		textSquareContainer.setLayoutParams(textSquareContainerParams);
		buttonContainer.setLayoutParams(buttonContainerParams);
		buttonsContainer.setLayoutParams(buttonsContainerParams);
		titleView.setLayoutParams(titleParams);
		descriptionView.setLayoutParams(descriptionParams);
		contentLayout.setLayoutParams(contentParams);
		borderFrame.setLayoutParams(contPararms);

		// Resulting tree: contentLayout holds imagesContainer (banner) and textSquareLayout;
		// textSquareLayout holds textSquareContainer (icon, stars, title, description) and
		// buttonContainer (action button).
		imagesContainer.addView(longImageView);
		textSquareLayout.addView(textSquareContainer);
		textSquareLayout.addView(buttonContainer);
		textSquareContainer.addView(squareImageView);
		textSquareContainer.addView(starsLayout);
		textSquareContainer.addView(titleView);
		textSquareContainer.addView(descriptionView);
		buttonContainer.addView(actionButton);
		contentLayout.addView(imagesContainer);
		contentLayout.addView(textSquareLayout);
	}
	
	@Override
	protected void setupLayout(ShapeType iiconShape) {
		// setup images of the app
		addViewsToLayout();

		// setting the texts of the title and description
		titleView.setText(offer.getTitle());
		descriptionView.setText(offer.getDescription());
		if (Weltaren.verbose) {
			Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "offer.getDescription() " + offer.getDescription());
		}
		if (Weltaren.verbose) {
			Log.i("OfferNonIncentiveAppDescrptionPopupActivity", "offer.getCurrencyImageUrl() " + offer.getCurrencyImageUrl());
		}

		final DecimalFormat df = new DecimalFormat();
		df.setDecimalSeparatorAlwaysShown(false);

		// The key is looked up twice: once as the key and once for the default value.
		actionButton.setText(StringResources.getStringOrDefault("NON_INCENT_ACCEPT_BUTTON", StringResources.getString("NON_INCENT_ACCEPT_BUTTON")));
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openOffer is inherited and receives the offer this popup shows.
				openOffer(offer);
			}
		});
		closeImageButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(final View v) {
		        // Reports how long the popup was open, in milliseconds since openTimeMillis,
		        // before finish() closes the activity.
		        WeltarenUtils.trackPopupClose(getApplicationContext(), appId, clientId, System.currentTimeMillis() - openTimeMillis);
		        finish();
		    }
		});
	}

	@Override
	protected void buildDefaultLayout(Context context) {
		// Stacked layout: the same 90% frame and even banner/panel split as setupContent, but the
		// panel is a RelativeLayout. The text block spans its width and the button sits centred
		// beneath it. Most margins here are fractions of the content width rather than its height.
		final Display display = getWindowManager().getDefaultDisplay();
		final int displayWidth = display.getWidth();
		final int displayHeight = display.getHeight();

		final double ratio = 0.90;
		final int diffWidth = (int) (displayWidth - (displayWidth * ratio));
		final int diffHeight = (int) (displayHeight - (displayHeight * ratio));

		final FrameLayout.LayoutParams contPararms = 
				new FrameLayout.LayoutParams(displayWidth - diffWidth, displayHeight - diffHeight);
		contPararms.setMargins(diffWidth / 2, diffHeight / 2, diffWidth / 2, diffHeight / 2);

		final FrameLayout.LayoutParams contentParams = 
				new FrameLayout.LayoutParams(-3, -3);

		//Color for the background
		contentLayout.setBackgroundColor(Color.WHITE);

		//Content layout has vertical orientation 
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		//sizes of the content
		contentParams.width = displayWidth - diffWidth;
		contentParams.height = displayHeight - diffHeight;

		//creating the layout of the long image
		final LinearLayout imagesContainer = new LinearLayout(context);
		final LinearLayout.LayoutParams imagesContainerParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		
		// modify the long image
		imagesContainerParams.weight = 1f;
		final LinearLayout.LayoutParams longImageParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		longImageParams.gravity = Gravity.CENTER;
		longImageView.setScaleType(ScaleType.CENTER_CROP);
		longImageParams.setMargins(2, 2, 2, 2);
		
		//Setting the gradient
		final int[] colors = {0xFF295476, 0xFF608593};
		final RelativeLayout textSquareLayout = new RelativeLayout(context);
		final LinearLayout.LayoutParams textSquareLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		textSquareLayoutParams.setMargins(2, 2, 2, 2);
		textSquareLayoutParams.weight = 1f;
		GradientDrawable leftGradient = new GradientDrawable(Orientation.LEFT_RIGHT, colors);
		leftGradient.setSize(textSquareLayout.getWidth() / 2, textSquareLayout.getHeight() / 2);
		GradientDrawable rightGradient = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
		leftGradient.setSize(textSquareLayout.getWidth() / 2, textSquareLayout.getHeight() / 2);
		Drawable[] gradients = new Drawable[2];
		gradients[0] = leftGradient;
		gradients[1] = rightGradient;
		LayerDrawable layerDrawable = new LayerDrawable(gradients);
		textSquareLayout.setBackgroundDrawable(layerDrawable);

		//creating the layout of the text (description, title) with the square image
		final RelativeLayout textSquareContainer = new RelativeLayout(context);
		// Id 4 is the anchor that places buttonsContainer below the text block.
		textSquareContainer.setId(4);
		final RelativeLayout.LayoutParams textSquareContainerParams = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Full-width text block pinned left. Its left, top and right margins are a twenty-fourth
		// of the content width, for example 37 px for a 900 px box.
		textSquareContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		
		// modify the square image
		final int squareOfferSize = (int)(displayHeight * 0.15); // square container
		textSquareContainerParams.setMargins(
				contentParams.width / 24, contentParams.width / 24, contentParams.width / 24, 0);
		final RelativeLayout.LayoutParams squareImageParams = 
				new RelativeLayout.LayoutParams(squareOfferSize, squareOfferSize);
		// Keeps the icon vertically centred against the title, description and stars beside it.
		squareImageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		squareImageView.setLayoutParams(squareImageParams);
		squareImageView.setId(1);

		// adding title
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		final RelativeLayout.LayoutParams titleParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Replaces the bold face set just above, so in this layout the title renders in regular
		// weight. Unlike setupContent, it has no line limit or ellipsis.
		titleView.setTypeface(Typeface.SANS_SERIF);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
		titleParams.setMargins(contentParams.width / 24, contentParams.height / 128, 0, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.04f));
		titleView.setId(2);

		// adding description
		descriptionView.setTextColor(Color.WHITE);
		descriptionView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		final RelativeLayout.LayoutParams descriptionParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.addRule(RelativeLayout.BELOW, 2);
		descriptionParams.addRule(RelativeLayout.RIGHT_OF, 1);
		descriptionParams.setMargins(contentParams.width / 24, 0, 0, 0);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.03f));
		descriptionView.setId(5);
		descriptionView.setMaxLines(3);
		descriptionView.setMinLines(3);
		descriptionView.setEllipsize(TruncateAt.END);
		
		//adding the stars!
		final int starSize = (int) (displayWidth*0.025);
		RelativeLayout starsLayout = createStarRating(starSize);
		final RelativeLayout.LayoutParams starsLayoutParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		starsLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		starsLayoutParams.addRule(RelativeLayout.BELOW, 5);
		starsLayoutParams.setMargins(contentParams.width / 24, contentParams.height / 64, 0, 0);
		starsLayout.setLayoutParams(starsLayoutParams);
        
		//creating the button layout (and inside) the accept button!
		final RelativeLayout buttonsContainer = new RelativeLayout(context);
		final RelativeLayout.LayoutParams buttonsContainerParams = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonsContainerParams.addRule(RelativeLayout.BELOW, textSquareContainer.getId());
		// Full width with CENTER_HORIZONTAL; the button inside is also centred by its own rule.
		buttonsContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		// creating the accept button
		actionButton.setTypeface(Typeface.SANS_SERIF);
		final RelativeLayout.LayoutParams actionButtonParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionButton.setBackgroundDrawable(WeltarenUtils.createRoundedBackground(Color.TRANSPARENT, Color.TRANSPARENT, 0xFF00ffc6, 5));
		// At a density of 1 or less, the button gets no vertical padding. Otherwise vertical
		// padding is a forty-eighth of the content width. For a 900 px box, that is 225 px on each
		// side and 18 px above and below.
		if (WeltarenUtils.density <= 1.0f) {
			actionButton.setPadding(contentParams.width / 4, 0, contentParams.width / 4, 0);
		} else {
			actionButton.setPadding(contentParams.width / 4, contentParams.width / 48, contentParams.width / 4, contentParams.width / 48);
		}
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.getScaledSize(0.05f));
		actionButton.setTextColor(Color.BLACK);
		// Top and bottom margins are a twenty-fourth of the content width, which spaces the button
		// from the text block and the panel edge.
		actionButtonParams.topMargin = contentParams.width / 24;
		actionButtonParams.bottomMargin = contentParams.width / 24;
		actionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		//setup the close button on the Top Right
		closeImageButton.setBackgroundColor(Color.TRANSPARENT);

		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback() {

			@Override
			public void onFailure() {}

			@Override
			public void onSuccess(final Bitmap bmp) {
				closeImageButton.setImageBitmap(bmp);
			}
		});

		setupPopupView();

		actionButton.setLayoutParams(actionButtonParams);
		imagesContainer.setLayoutParams(imagesContainerParams);
		longImageView.setLayoutParams(longImageParams);
		textSquareLayout.setLayoutParams(textSquareLayoutParams);
		textSquareContainer.setLayoutParams(textSquareContainerParams);
		buttonsContainer.setLayoutParams(buttonsContainerParams);
		titleView.setLayoutParams(titleParams);
		descriptionView.setLayoutParams(descriptionParams);
		contentLayout.setLayoutParams(contentParams);
		borderFrame.setLayoutParams(contPararms);

		imagesContainer.addView(longImageView);
		textSquareLayout.addView(textSquareContainer);
		textSquareLayout.addView(buttonsContainer);
		textSquareContainer.addView(squareImageView);
		textSquareContainer.addView(titleView);
		textSquareContainer.addView(descriptionView);
		// The stars are added last, but RelativeLayout places children by their rules, so the
		// order only affects drawing order.
		textSquareContainer.addView(starsLayout);
		buttonsContainer.addView(actionButton);
		contentLayout.addView(imagesContainer);
		contentLayout.addView(textSquareLayout);
	}

	@Override
	protected void onDestroy() {
		// The views are cleared before recycling so they never draw a recycled bitmap. Any
		// exception, such as a bitmap field still null because its load never finished, ends the
		// block and skips the steps after it.
		super.onDestroy();
		try {
			longImageView.setImageBitmap(null);
			squareImageView.setImageBitmap(null);
			longImageBitmap.recycle();
			squareImageBitmap.recycle();
		} catch (final Exception e) {
			// ignore
		}
	}

	@Override
	void buildLongLayout(final Context context) {
		// required by BaseOfferPopupActivity, not used by this popup
	}

	@Override
	void buildWideLayout(final Context context) {
		// required by BaseOfferPopupActivity, not used by this popup
	}

	@Override
	void buildSquareLayout(Context context) {
		// required by BaseOfferPopupActivity, not used by this popup
	}

	@Override
	void buildOverlayViews(final Context context) {
		// Creates the views this class and its base lay out. actionButton is an inherited field,
		// filled here because the base's layout code and setupLayout both reference it.
		longImageView = new ImageView(context);
		squareImageView = new ImageView(context);
		placeholderImageView = new ImageView(context);
		titleView = new TextView(context);
		descriptionView = new TextView(context);

		actionButton = new Button(context);
	}
}
