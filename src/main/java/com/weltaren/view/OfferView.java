/*
 * Lays out one offer card in code and exposes its child views through getters, so callers fill in
 * the image, title, description, rating, credit, price and button text. The card is a FrameLayout
 * holding a white vertical column, with a close button laid over its top right corner. The column
 * is split evenly between an image area and a text area. The text area shares its spare height by
 * weights that add up to its weight sum of 27. Only the one-argument constructor calls
 * buildLayout, and the getters return null until that has run.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.WeltarenUtils;

@SuppressWarnings("ResourceType")
public class OfferView extends LinearLayout {
	/**
	 * Assigned once in buildLayout and handed out by the getters; apart from the close icon, the
	 * view sets no content in them itself.
	 */
	protected Button actionButton;
	protected ImageButton closeButton;
	protected ImageView offerImageView;
	protected TextView offerTitleTextView;
	protected View offerBottomHorizontalSeparatorView;
	protected TextView offerDescriptionTextView;
	protected TextView offerCreditTextView;
	protected ImageView offerCurrencyImageView;
	protected ImageView offerPriceTermImageView;
	protected TextView offerPriceTextView;
	protected RatingBar offerRatingBar;

	/**
	 * Builds the whole hierarchy right after the base constructor returns.
	 */
	public OfferView(Context context) {
		this(context, null);
		buildLayout(context);
	}

	/**
	 * Calls only the superclass; a view created this way alone has no children and all of its
	 * fields stay null.
	 */
	public OfferView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	protected void buildLayout(Context ctx) {
		FrameLayout parentLayout = new FrameLayout(ctx);
		LinearLayout baseLayout = new LinearLayout(ctx);
		FrameLayout.LayoutParams baseLayoutParment = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topLayout = new LinearLayout(ctx);
        // Height 0 with weight 1, like textScrollImageLayout below, so the image area and the text
        // area each take half of baseLayout's height.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParam.weight = 1;

		offerImageView = new ImageView(ctx);
		LinearLayout.LayoutParams imageLayoutParment = new LinearLayout.LayoutParams(
                (int) (180 * WeltarenUtils.density), (int) (180 * WeltarenUtils.density));
		// The image fills its half of the card, and FIT_CENTER scales the bitmap to fit inside it
		// while keeping its aspect ratio.
		imageLayoutParment = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLayoutParment.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		offerImageView.setScaleType(ScaleType.FIT_CENTER);

		LinearLayout textScrollLayout = new LinearLayout(ctx);

		LinearLayout.LayoutParams textScrollImageLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
					0);
		textScrollLayout.setOrientation(LinearLayout.VERTICAL);

		textScrollImageLayout.weight = 1;
		// The weight sum 27 equals the child weights: title 2, description 5, rating 1, earn row
		// 7, button 12. Spare height is split in those shares, so the button gets 12/27 of it; the
		// separator has no weight and keeps its fixed height.
		textScrollLayout.setWeightSum(27);

		offerTitleTextView = new TextView(ctx);
		offerTitleTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
		offerTitleTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 2;
		offerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.045f));

		int defaultMargin = 4;
		// These margins are raw pixels, not scaled by density: 4 * 3 + 3 gives a 15 px left inset
		// and a 4 px top gap. The description and rating bar reuse the same 15 px inset.
		textLayoutParams.setMargins(defaultMargin * 3 + 3, defaultMargin + 0,
				0, 0);

		offerDescriptionTextView = new TextView(ctx);
		offerDescriptionTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
		offerDescriptionTextView.setTypeface(Typeface.SANS_SERIF);
        offerDescriptionTextView.setLineSpacing(-3, 1);
		offerDescriptionTextView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.04f));
		LinearLayout.LayoutParams textLayoutSecondaryParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		offerDescriptionTextView.setMaxLines(3);
		textLayoutSecondaryParams.weight = 5;
		textLayoutSecondaryParams.setMargins(defaultMargin * 3 + 3, 0, 0, 0);

		// Small platform rating style, made read-only, with a step of 0.01 so that a fractional
		// score such as 3.47 shows partly filled stars.
		offerRatingBar = new RatingBar(ctx, null, android.R.attr.ratingBarStyleSmall);
		LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		offerRatingBar.setIsIndicator(true);
		offerRatingBar.setStepSize(0.01f);
		offerRatingBar.setNumStars(5);
		// The cast needs the style to supply a LayerDrawable. In the platform rating drawable,
		// layer 2 holds the filled stars, tinted dark gray here, and layer 1 the partly filled
		// ones, tinted light gray.
		LayerDrawable stars = (LayerDrawable) offerRatingBar
				.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
		ratingLayoutParams.weight = 1;
		ratingLayoutParams.setMargins(defaultMargin * 3 + 3, 0, 0, 0);

        View horizontalLineView = new View(ctx);
        offerBottomHorizontalSeparatorView = horizontalLineView;

        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (2 * WeltarenUtils.density));

        lineLayoutParams.setMargins(
                (int) (3 * WeltarenUtils.density), 0,
                (int) (3 * WeltarenUtils.density), 0);
        horizontalLineView.setBackgroundColor(Color.parseColor("#ffcccccc"));

        // Row with credit on the left and price on the right. leftLayout and middleLayout each
        // have width 0 and weight 1, so they split the row in half around a divider.
        LinearLayout offerEarnView = new LinearLayout(ctx);

        LinearLayout.LayoutParams offerEarnLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // At a density of 2.0 this leaves 20 px above the row, below the separator, and 20 px
        // below it, above the button.
        offerEarnLayoutParams.setMargins(
                (int) (3 * WeltarenUtils.density),
                (int) (10 * WeltarenUtils.density),
                (int) (3 * WeltarenUtils.density),
                (int) (10 * WeltarenUtils.density));
        offerEarnView.setGravity(Gravity.CENTER);
        offerEarnLayoutParams.weight = 7;

        LinearLayout leftLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        leftLayout.setGravity(Gravity.CENTER);

        offerCurrencyImageView = new ImageView(ctx);
        LinearLayout.LayoutParams coinImageViewParams = new LinearLayout.LayoutParams(
                (int) (40 * WeltarenUtils.density),
                (int) (40 * WeltarenUtils.density), Gravity.CENTER);
        offerCurrencyImageView.setId(5);
        offerCurrencyImageView.setScaleType(ScaleType.FIT_CENTER);
        offerCurrencyImageView.setPadding((int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density));


		offerCreditTextView = new TextView(ctx);
		offerCreditTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
		offerCreditTextView.setTypeface(Typeface.SANS_SERIF);
		// Minimum and maximum both 2, so the credit text always takes two lines of height; longer
		// text is cut with an ellipsis at the end.
		offerCreditTextView.setMinLines(2);
		offerCreditTextView.setMaxLines(2);
		offerCreditTextView.setGravity(Gravity.CENTER);
		offerCreditTextView.setEllipsize(TextUtils.TruncateAt.END);
		offerCreditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.045f));

        LinearLayout.LayoutParams offerCreditTextLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        offerCreditTextLayout.leftMargin = (int)(1  * WeltarenUtils.density);
        offerCreditTextLayout.topMargin = (int)(3  * WeltarenUtils.density);

        View verticalLineView1 = new View(ctx);
        // The divider is 2 raw pixels wide, not scaled by density, unlike the horizontal
        // separator.
        LinearLayout.LayoutParams vLineLayoutParams1 = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
        verticalLineView1.setBackgroundColor(Color.parseColor("#ffcccccc"));

        LinearLayout middleLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams middleLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        middleLayout.setGravity(Gravity.CENTER);

        offerPriceTermImageView = new ImageView(ctx);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                (int) (40 * WeltarenUtils.density),
                (int) (40 * WeltarenUtils.density),Gravity.CENTER);
        imageViewParams.topMargin = (int)(3  * WeltarenUtils.density);
        offerPriceTermImageView.setId(7);
        offerPriceTermImageView.setScaleType(ScaleType.CENTER_INSIDE);
        offerPriceTermImageView.setPadding((int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density));

        LinearLayout.LayoutParams offerPriceTextLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        offerPriceTextLayout.leftMargin = (int)(3 * WeltarenUtils.density);
        offerPriceTextLayout.topMargin = (int)(3 * WeltarenUtils.density);

        offerPriceTextView = new TextView(ctx);
        offerPriceTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
        offerPriceTextView.setTypeface(Typeface.SANS_SERIF);
        // A single line with an end ellipsis keeps a long price from making the row taller.
        offerPriceTextView.setSingleLine(true);
        offerPriceTextView.setEllipsize(TextUtils.TruncateAt.END);
        offerPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.045f));

        actionButton = new Button(ctx);

		actionButton.setTypeface(Typeface.SANS_SERIF);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		actionButton.setBackgroundColor(Color.parseColor("#ff00ffc6"));
		// Takes the largest share, 12 of 27, of the text area's spare height.
		buttonLayoutParams.weight = 12;

		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.04f));
		actionButton.setTextColor(Color.BLACK);
		parentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		closeButton = new ImageButton(ctx);
		// Stays transparent until the asset loads. onFailure does nothing, so after a failed load
		// the button keeps its size and position but shows nothing.
		closeButton.setBackgroundColor(0);
		AssetLoader.loadAsset(ctx, "ic_close_button.png",
				new BitmapCallback() {

					@Override
					public void onFailure() {
					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						BitmapDrawable options = new BitmapDrawable(bitmap);
						closeButton.setBackgroundDrawable(options);
					}
				});
		// Both values go through WeltarenUtils.scaleDimension. The button is square, width by width,
		// with equal margins on all sides.
		int width = (int) WeltarenUtils.scaleDimension(this.getContext(), 21);
		int margin = (int) WeltarenUtils.scaleDimension(this.getContext(), 12);

		FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(width,
				width, Gravity.TOP | Gravity.RIGHT);
		closeButtonParams.setMargins(margin, margin, margin, margin);
		closeButton.setLayoutParams(closeButtonParams);

		// Every child gets its layout params before any addView call, so each one keeps these
		// params instead of defaults generated by its parent.
		actionButton.setLayoutParams(buttonLayoutParams);
		topLayout.setLayoutParams(layoutParam);
		offerImageView.setLayoutParams(imageLayoutParment);

		textScrollLayout.setLayoutParams(textScrollImageLayout);
        offerCurrencyImageView.setLayoutParams(coinImageViewParams);
        offerCreditTextView.setLayoutParams(offerCreditTextLayout);
        verticalLineView1.setLayoutParams(vLineLayoutParams1);
        offerPriceTermImageView.setLayoutParams(imageViewParams);
        offerPriceTextView.setLayoutParams(offerPriceTextLayout);
        offerEarnView.setLayoutParams(offerEarnLayoutParams);
        leftLayout.setLayoutParams(leftLayoutParam);
        middleLayout.setLayoutParams(middleLayoutParam);
        offerTitleTextView.setLayoutParams(textLayoutParams);
		offerDescriptionTextView.setLayoutParams(textLayoutSecondaryParams);
		offerRatingBar.setLayoutParams(ratingLayoutParams);
        horizontalLineView.setLayoutParams(lineLayoutParams);
        baseLayout.setLayoutParams(baseLayoutParment);

		// The text area stacks the title, description, rating, separator, earn row and button in
		// that order, which matches the weight list given for textScrollLayout.
		topLayout.addView(offerImageView);

		textScrollLayout.addView(offerTitleTextView);
		textScrollLayout.addView(offerDescriptionTextView);
		textScrollLayout.addView(offerRatingBar);
        textScrollLayout.addView(horizontalLineView);
        leftLayout.addView(offerCurrencyImageView);
        leftLayout.addView(offerCreditTextView);
        middleLayout.addView(offerPriceTermImageView);
        middleLayout.addView(offerPriceTextView);
        offerEarnView.addView(leftLayout);
        offerEarnView.addView(verticalLineView1);
        offerEarnView.addView(middleLayout);
        textScrollLayout.addView(offerEarnView);
        textScrollLayout.addView(actionButton);

		baseLayout.addView(topLayout);
		baseLayout.addView(textScrollLayout);
		parentLayout.addView(baseLayout);

		// Added after baseLayout, so it is drawn on top of the card.
		parentLayout.addView(closeButton);
		// OfferView is itself the outer LinearLayout, and this FrameLayout is its only child.
		addView(parentLayout);
	}

	/**
	 * Returns the view built in buildLayout so a caller can set its text and attach a click
	 * listener; like every getter here, it returns null if buildLayout has not run.
	 */
	public Button getActionButton() {
		return actionButton;
	}

	public ImageButton getCloseButton() {
		return closeButton;
	}

	public View getOfferBottomHorizontalSepratorView() {
		return offerBottomHorizontalSeparatorView;
	}

    public TextView getOfferCreditTextView() {
        return offerCreditTextView;
    }

    public ImageView getOfferCurrencyImageView() {
        return offerCurrencyImageView;
    }

    public TextView getOfferDescriptionTextView() {
		return offerDescriptionTextView;
	}

	public ImageView getOfferImageView() {
		return offerImageView;
	}

    public ImageView getOfferPriceTermImageView() {
        return offerPriceTermImageView;
    }

    public TextView getOfferPriceTextView() {
        return offerPriceTextView;
    }

	public RatingBar getOfferRatingBar() {
		return offerRatingBar;
	}

	public TextView getOfferTitleTextView() {
		return offerTitleTextView;
	}
}
