/*
 * Builds, in code, an offer card: a vertical column holding an image, a bold title, a thin
 * divider, a row with a credits half and a price half, a bottom separator and a one-line
 * description. buildLayout runs from the constructor, so every child view exists as soon as the
 * object is built. The caller fills the card through the getters, and it tags the card with
 * setAdId. OffersFragment.trackVisibleAds later reads that id back through getAdId to record which
 * offers were on screen.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltaren.WeltarenUtils;

public class OfferItemView extends LinearLayout {

	/**
	 * One density-scaled unit, truncated to int wherever it is used as a size: at density 1.5 this
	 * gives 1 px, and at density 0.75 it gives (int) 0.75 = 0 px.
	 */
	private final static float	dividerThickness	= 1 * WeltarenUtils.density;
	/**
	 * Set by the caller through setAdId and read by OffersFragment.trackVisibleAds. It stays 0
	 * until set.
	 */
	protected int				adId;

	protected TextView			creditText;
	protected ImageView			currencyImage;
	protected TextView			descriptionText;
	protected View				bottomSeparator;
	protected Paint				paint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	protected ScalableImageView	offerImage;
	protected ImageView			priceTermImage;
	protected TextView			priceText;
	protected TextView			titleText;

	public OfferItemView(Context context) {
		this(context, null);
	}

	/**
	 * Builds the whole hierarchy here rather than lazily, so none of the getters below can return
	 * null after construction.
	 */
	public OfferItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	/**
	 * Each child is added to contentView in display order, top to bottom. The weighted children
	 * (image 17, title 1, credits/price row 17) share any leftover height in a 17:1:17 ratio.
	 */
	protected void buildLayout(Context context) {
		LinearLayout.LayoutParams layoutParams;
		LayerDrawable layerDrawable;

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// background
		RectShape rectangle = new RectShape();
		ShapeDrawable shaded = new ShapeDrawable(rectangle);
		// The factory is called whenever the drawable's bounds change, so the gradient is rebuilt
		// to span the current height instead of keeping the first size.
		shaded.setShaderFactory(new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				float h = height;
				int color1 = Color.parseColor("#ff333333");
				int color2 = Color.parseColor("#ff666666");
				int color3 = Color.parseColor("#ff999999");
				int color4 = Color.parseColor("#ffcccccc");

				// Vertical gradient from y = 0 to y = height, with no horizontal change. Each
				// width gets the same shading.
				LinearGradient linearGradient = new LinearGradient(0, 0, 0, h, new int[] { color1, color2, color3, color4 },
																new float[] { 1, 1, 1, 1 }, Shader.TileMode.REPEAT);

				return linearGradient;
			}
		});
		ShapeDrawable white = new ShapeDrawable(rectangle);
		white.getPaint().setStyle(Paint.Style.FILL);
		white.getPaint().setColor(Color.WHITE);
		// The white layer sits on top and is inset by one unit on the right and bottom. Only a
		// one-unit strip of the gradient shows along those two edges, which gives a shadow-like
		// border.
		layerDrawable = new LayerDrawable(new Drawable[] { shaded, white });
		layerDrawable.setLayerInset(1, 0, 0, (int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density));

		contentView.setBackgroundDrawable(layerDrawable);

		offerImage = new ScalableImageView(context);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 17f);
		// The one-unit right margin matches the white layer's inset, so the image does not cover
		// the shaded right edge.
		layoutParams.setMargins(0, 0, (int) (1 * WeltarenUtils.density), 0);
		offerImage.setLayoutParams(layoutParams);
		contentView.addView(offerImage);

		titleText = new TextView(context);
		titleText.setTextColor(Color.parseColor("#ff5b5b5b"));
		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		layoutParams.setMargins((int) (7 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density),
								(int) (7 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density));
		titleText.setLayoutParams(layoutParams);
		contentView.addView(titleText);

		// Full-width line of dividerThickness height that separates the title from the
		// credits/price row.
		View horizontalBreak = new View(context);
		horizontalBreak.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) dividerThickness));
		horizontalBreak.setBackgroundColor(Color.parseColor("#ffcccccc"));
		contentView.addView(horizontalBreak);

		LinearLayout creditsAndPricesContainer = new LinearLayout(context);
		LinearLayout.LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 17f);
		containerParams.setMargins((int) (3 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density),
								(int) (3 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density));
		containerParams.gravity = Gravity.CENTER_VERTICAL;
		// Small fixed ids on the inner views (1 to 8). No code in this class looks them up.
		creditsAndPricesContainer.setId(1);

		LinearLayout creditsView = new LinearLayout(context);
		// Width 0 with weight 1, and the price half uses the same params, so the two halves split
		// the row's width equally around the fixed-width vertical divider.
		LinearLayout.LayoutParams creditsViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		creditsView.setGravity(Gravity.CENTER);
		creditsView.setId(2);

		currencyImage = new ImageView(context);
		// Fixed 25×25-unit icon. Its weight of 17 matches creditText's, so the two share leftover
		// width in creditsView equally.
		LinearLayout.LayoutParams currencyImageParams = new LinearLayout.LayoutParams((int) (25 * WeltarenUtils.density),
														(int) (25 * WeltarenUtils.density), 17f);
		currencyImage.setId(5);
		currencyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		currencyImage.setPadding((int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density),
				(int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density));

		creditText = new TextView(context);
		creditText.setTextColor(Color.parseColor("#ff5b5b5b"));
		creditText.setTypeface(Typeface.SANS_SERIF);
		creditText.setSingleLine(true);
		// Single line, ellipsized at the end, so a long credit amount is cut with "…" instead of
		// making the row taller.
		creditText.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams creditTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 17f);
		creditTextParams.leftMargin = (int) (1 * WeltarenUtils.density);
		creditTextParams.topMargin = (int) (3 * WeltarenUtils.density);
		creditText.setId(6);

		View verticalBreak = new View(context);
		LinearLayout.LayoutParams verticalBreakParams = new LinearLayout.LayoutParams((int) dividerThickness, LayoutParams.MATCH_PARENT);
		verticalBreak.setBackgroundColor(Color.parseColor("#ffcccccc"));
		verticalBreak.setId(3);

		LinearLayout priceView = new LinearLayout(context);
		LinearLayout.LayoutParams priceViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		priceView.setId(4);
		priceView.setGravity(Gravity.CENTER);

		priceTermImage = new ImageView(context);
		LinearLayout.LayoutParams priceTermImageParams = new LinearLayout.LayoutParams((int) (20 * WeltarenUtils.density),
														(int) (20 * WeltarenUtils.density), 17f);
		// Overrides the weight of 17 given in the constructor. The term icon (6) and priceText
		// (20) split priceView's leftover width 6:20.
		priceTermImageParams.weight = 6;
		priceTermImageParams.leftMargin = (int) (2 * WeltarenUtils.density);
		priceTermImage.setId(7);
		priceTermImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		priceTermImage.setPadding((int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density),
									(int) (1 * WeltarenUtils.density), (int) (1 * WeltarenUtils.density));

		// Width 0 means priceText's width comes only from its weight share. The weight of 17
		// passed here is replaced by 20 on the next line.
		LinearLayout.LayoutParams priceTextParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 17f);
		priceTextParams.weight = 20;
		priceText = new TextView(context);
		priceText.setTextColor(Color.parseColor("#ff5b5b5b"));
		priceText.setTypeface(Typeface.SANS_SERIF);
		priceText.setSingleLine(true);
		priceText.setEllipsize(TextUtils.TruncateAt.END);
		priceText.setGravity(Gravity.CENTER);

		// Every child's params were prepared above. From here each view gets its params and is
		// attached to its parent, outer containers first.
		creditsAndPricesContainer.setLayoutParams(containerParams);
		contentView.addView(creditsAndPricesContainer);

		creditsView.setLayoutParams(creditsViewParams);
		creditsAndPricesContainer.addView(creditsView);

		verticalBreak.setLayoutParams(verticalBreakParams);
		creditsAndPricesContainer.addView(verticalBreak);

		priceView.setLayoutParams(priceViewParams);
		creditsAndPricesContainer.addView(priceView);

		currencyImage.setLayoutParams(currencyImageParams);
		creditText.setLayoutParams(creditTextParams);
		creditsView.addView(currencyImage);
		creditsView.addView(creditText);

		priceTermImage.setLayoutParams(priceTermImageParams);
		priceText.setLayoutParams(priceTextParams);
		priceView.addView(priceTermImage);
		priceView.addView(priceText);

		priceView.setGravity(Gravity.CENTER);

		// Exposed through getOfferBottomHorizontalSepratorView so the caller can change or hide
		// the line between the price row and the description.
		bottomSeparator = new View(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) dividerThickness);
		bottomSeparator.setLayoutParams(layoutParams);
		bottomSeparator.setBackgroundColor(Color.parseColor("#ffcccccc"));
		bottomSeparator.setId(8);
		contentView.addView(bottomSeparator);

		descriptionText = new TextView(context);
		descriptionText.setTextColor(Color.parseColor("#ff5b5b5b"));
		descriptionText.setTypeface(Typeface.SANS_SERIF);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) (7 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density),
								(int) (7 * WeltarenUtils.density), (int) (10 * WeltarenUtils.density));
		// maxLines, singleLine and END ellipsizing together keep the description to one truncated
		// line, whatever its length.
		descriptionText.setMaxLines(1);
		descriptionText.setLayoutParams(layoutParams);
		descriptionText.setSingleLine(true);
		descriptionText.setEllipsize(TextUtils.TruncateAt.END);
		descriptionText.setHorizontallyScrolling(false);
		contentView.addView(descriptionText);

		// contentView is the only direct child of this view. All the styling and weights above
		// apply inside it.
		addView(contentView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Returns 0 until setAdId has been called.
	 */
	public int getAdId() {
		return adId;
	}

	public View getOfferBottomHorizontalSepratorView() {
		return bottomSeparator;
	}

	public TextView getOfferCreditTextView() {
		return creditText;
	}

	public ImageView getOfferCurrencyImageView() {
		return currencyImage;
	}

	public TextView getOfferDescriptionTextView() {
		return descriptionText;
	}

	public ScalableImageView getOfferImageView() {
		return offerImage;
	}

	public ImageView getOfferPriceTermImageView() {
		return priceTermImage;
	}

	public TextView getOfferPriceTextView() {
		return priceText;
	}

	public TextView getOfferTitleTextView() {
		return titleText;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}
}
