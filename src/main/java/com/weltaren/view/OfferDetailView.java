/*
 * Builds an offer card entirely in code and hands its parts to callers through getters, so they
 * can fill in images, text and click handling. The three-argument constructor calls initLayout.
 * initLayout creates every view and every params object, attaches the params in one batch,
 * assembles the tree under a FrameLayout root and adds that root to this view. It then calls
 * addCircleIcons to fill the icon row inside a horizontal scroll view. All sizes come from
 * WeltarenUtils: insets from dpToPx, icon sizes from fractions of screenWidth, and text sizes from
 * scaleRatio applied in raw pixels. The vertical flag chooses stacking, weights and margins,
 * hasRating decides whether a fifth icon column is attached, and nothing is rebuilt after
 * construction.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.WeltarenUtils;

/**
 * Offer card built entirely in code: an image pane and a text pane side by side or stacked, with a
 * close button laid over the top-right corner. The text pane holds the title and description, a
 * scrollable row of circle icons, and a credit area next to an action button.
 */
public class OfferDetailView extends LinearLayout {

	
	
	/**
	 * Exposed through getThreeDotsTV. initLayout places it last in the centred row drawn over the
	 * action button, after the price-term image and the price-term text.
	 */
	private TypewriterTextView threeDotsTV;

	/**
	 * The only child of the image pane, which takes 52 of the 100 weight units against the text
	 * pane. FIT_CENTER keeps the whole image visible at its own aspect ratio, so any part it does
	 * not fill shows the card's white background.
	 */
	protected ImageView offerImageView;

	/**
	 * These are created once in initLayout. Callers set their content through the getters, and the
	 * sizes, colours and line limits set there stay in force unless a caller changes them.
	 */
	protected TextView offerTitleTextView;
	protected TextView offerCreditTextView;
	protected TextView offerCreditOnlyNumberTextView;
	/**
	 * The currency icon sits to the left of the credit stack as a 35 by 35 square multiplied by
	 * WeltarenUtils.scale. The price-term icon sits inside the overlay above the action button and
	 * is 32 of those units wide.
	 */
	protected ImageView offerCurrencyImageView;
	protected ImageView offerPriceTermImageView;
	protected TextView offerPriceTermTextView;
	protected TextView offerDescriptionTextView;
	/**
	 * Refers to the same View as the second grey separator, which sits between the icon row and
	 * the credit row. It is the only separator a caller can reach, because the one under the
	 * description is kept only in a local variable.
	 */
	protected View offerBottomHorizontalSepratorView;

	/**
	 * Fills its FrameLayout holder. This class never sets any text on it, so its visible label
	 * comes from the price-term views drawn above it in the same holder.
	 */
	protected Button actionButton;
	/**
	 * A transparent ImageButton laid over the card's top-right corner. It shows a picture only if
	 * the asset load in initLayout succeeds, and this class attaches no click handler to it.
	 */
	protected ImageButton closeButton;

	/**
	 * Each of these fills its icon's square holder underneath the matching ImageView, so it works
	 * as a backdrop behind the icon image.
	 */
	private LinearLayout circleIconTimeEst;
	private LinearLayout circleIconCPE;
	private LinearLayout circleIconCategory;
	private LinearLayout circleIconPrice;
	private LinearLayout circleIconRating;

	/**
	 * The caption under each icon. Every caption is dark grey, exactly two lines tall and sized in
	 * raw pixels from scaleRatio(0.03f).
	 */
	private TextView circleIconTimeEstTV;
	private TextView circleIconCpeTV;
	private TextView circleIconCategoryTV;
	private TextView circleIconPriceTV;
	private TextView circleIconRatingTV;

	/**
	 * The icon images. Each one is added to its square holder after the matching backdrop, so it
	 * draws on top, and it fills the holder through the shared match-parent params.
	 */
	private ImageView circleTimeEstIV;
	private ImageView circleCpeIV;
	private ImageView circleCategoryIV;
	private ImageView circlePriceIV;
	private ImageView circleRatingIV;
	
	/**
	 * This constructor only calls super. No children are built, and every getter returns null
	 * until initLayout runs.
	 */
	public OfferDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The only path that builds the layout. The flags are read once here and fixed for the life of
	 * the view.
	 */
	public OfferDetailView(Context context, boolean vertical, boolean hasRating) {
		// Passes no attributes to the two-argument constructor. initLayout uses both the context
		// passed in and getContext(), and after super(context, attrs) these are the same object.
		this(context, null);
		initLayout(context, vertical, hasRating);
	}

	/**
	 * Builds one column per icon: a square FrameLayout with the backdrop layout under the
	 * ImageView, then a caption below it. Four columns are always attached, and a fifth (rating)
	 * only when hasRating is set.
	 */
	private void addCircleIcons(Context context, LinearLayout circleIconsLayout, boolean vertical, boolean hasRating) {
		// The scroll view lets the icon row grow wider than its slot. With both scrollbars off,
		// the row can still be swiped, but no indicator is shown.
		HorizontalScrollView circleIconsScroll = new HorizontalScrollView(context);
		// LayoutParams resolves to LinearLayout.LayoutParams here because the class extends
		// LinearLayout. That type matches circleIconsLayout, the LinearLayout that becomes the
		// scroll view's parent.
		LayoutParams iconsScrollPrms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iconsScrollPrms.gravity = Gravity.CENTER;
		
		circleIconsScroll.setLayoutParams(iconsScrollPrms);
		circleIconsScroll.setHorizontalScrollBarEnabled(false);
		circleIconsScroll.setVerticalScrollBarEnabled(false);
		circleIconsLayout.addView(circleIconsScroll);
		
		LinearLayout circleIconsInnerLayout = new LinearLayout(context);
		circleIconsInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The inner row reuses the scroll view's params object, so any later change to
		// iconsScrollPrms affects both views.
		circleIconsInnerLayout.setLayoutParams(iconsScrollPrms);		
		
		int circleIconSpace;
		int circleIconMargin;
		int circleIconSize;
		
		// Only the vertical branch changes the gap with hasRating. Horizontal mode keeps the same
		// 0.048 gap whether it shows four columns or five.
		if (vertical) {
			// All sizes are fractions of the screen width. At 1080 px wide this gives a 140 px
			// icon and a 54 px gap with rating, or a 129 px gap without. Five icons then span
			// 5*140+4*54 = 916 px, and four span 4*140+3*129 = 947 px.
			circleIconSpace = hasRating ? (int) (WeltarenUtils.screenWidth * 0.05F) : (int) (WeltarenUtils.screenWidth * 0.12F);
			circleIconMargin = (int) (WeltarenUtils.screenWidth * 0.02);
			circleIconSize = (int) (WeltarenUtils.screenWidth * 0.13);
		} else {
			// At 1080 px wide this gives a 151 px icon and a 51 px gap.
			circleIconMargin = (int) (WeltarenUtils.screenWidth * 0.04);
			circleIconSize = (int) (WeltarenUtils.screenWidth * 0.14);
			circleIconSpace = (int) (WeltarenUtils.screenWidth * 0.048);
		}	
		
		// This single params object is shared by every square holder. Changing it later resizes
		// all of them at once. The same goes for the other params objects reused below.
		LayoutParams circleIconPrms = new LayoutParams(circleIconSize, circleIconSize);
		circleIconPrms.topMargin = 0;

		LayoutParams circleIconImageViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		circleIconImageViewPrms.setMargins(0, 0, 0, 0);
		// Columns are exactly one icon wide, and the right margin makes the gap between them. The
		// last column uses circleIconPrmsLast, which has no right margin, so the row ends without
		// a trailing gap.
		LayoutParams circleIconPrms2 = new LayoutParams(circleIconSize, LayoutParams.WRAP_CONTENT);
		
		// In horizontal mode at 1080 px wide, five columns span 5*151+4*51 = 959 px and four
		// columns span 4*151+3*51 = 757 px.
		circleIconPrms2.rightMargin = circleIconSpace; 
		circleIconPrms2.gravity = Gravity.CENTER_VERTICAL;
		
		LayoutParams circleIconPrmsLast = new LayoutParams(circleIconSize, LayoutParams.WRAP_CONTENT);
		circleIconPrmsLast.gravity = Gravity.CENTER_VERTICAL;		
		
		// Captions are as wide as their column, which is exactly circleIconSize, so centred
		// caption text lines up under its icon.
		LayoutParams circleIconTbPrms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		// The size is applied in raw pixels, so the system font-scale setting does not change
		// caption size.
		float newSize = WeltarenUtils.scaleRatio(0.03f);
		
		// Each column is a vertical LinearLayout with the square holder on top and the caption
		// below. The four columns built below follow the same pattern.
		LinearLayout circleIconTimeEstLayout = new LinearLayout(context);
		circleIconTimeEstLayout.setLayoutParams(circleIconPrms2);
		circleIconTimeEstLayout.setOrientation(LinearLayout.VERTICAL);		
		
		FrameLayout circleIconTimeEstHolderFL = new FrameLayout(context);
		circleIconTimeEstHolderFL.setLayoutParams(circleIconPrms);
		
		circleTimeEstIV = new ImageView(context);
		circleTimeEstIV.setLayoutParams(circleIconImageViewPrms);		
		
		circleIconTimeEst = new LinearLayout(context);
		circleIconTimeEst.setLayoutParams(circleIconImageViewPrms);
		
		circleIconTimeEstTV = new TextView(context);
		circleIconTimeEstTV.setLayoutParams(circleIconTbPrms);
		circleIconTimeEstTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);		
		// This is the same opaque dark grey used for the title, description and credit text.
		circleIconTimeEstTV.setTextColor(Color.parseColor("#ff505050"));
		circleIconTimeEstTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		// Min and max lines of 2 give every caption the same height, so icons in the row stay
		// aligned whatever the text length.
		circleIconTimeEstTV.setMinLines(2);		
		circleIconTimeEstTV.setMaxLines(2);
		circleIconTimeEstTV.setEllipsize(TruncateAt.MARQUEE);

		LinearLayout circleIconCpeLayout = new LinearLayout(context);
		circleIconCpeLayout.setLayoutParams(circleIconPrms2);
		circleIconCpeLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout circleIconCpeHolderFL = new FrameLayout(context);
		circleIconCpeHolderFL.setLayoutParams(circleIconPrms);
		
		circleCpeIV = new ImageView(context);
		circleCpeIV.setLayoutParams(circleIconImageViewPrms);
		
		circleIconCPE = new LinearLayout(context);
		circleIconCPE.setLayoutParams(circleIconImageViewPrms);
		
		circleIconCpeTV = new TextView(context);
		circleIconCpeTV.setLayoutParams(circleIconTbPrms);
		circleIconCpeTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);		
		circleIconCpeTV.setTextColor(Color.parseColor("#ff505050"));
		circleIconCpeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		circleIconCpeTV.setMinLines(2);
		circleIconCpeTV.setMaxLines(2);
		circleIconCpeTV.setEllipsize(TruncateAt.MARQUEE);

		LinearLayout circleIconCategoryLayout = new LinearLayout(context);
		circleIconCategoryLayout.setLayoutParams(circleIconPrms2);
		circleIconCategoryLayout.setOrientation(LinearLayout.VERTICAL);		

		FrameLayout circleIconCategoryHolderFL = new FrameLayout(context);
		circleIconCategoryHolderFL.setLayoutParams(circleIconPrms);
				
		circleCategoryIV = new ImageView(context);
		circleCategoryIV.setLayoutParams(circleIconImageViewPrms);
		
		circleIconCategory = new LinearLayout(context);
		circleIconCategory.setLayoutParams(circleIconImageViewPrms);
		
		circleIconCategoryTV = new TextView(context);		
		circleIconCategoryTV.setLayoutParams(circleIconTbPrms);
		circleIconCategoryTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);		
		circleIconCategoryTV.setTextColor(Color.parseColor("#ff505050"));
		circleIconCategoryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		circleIconCategoryTV.setMinLines(2);
		circleIconCategoryTV.setMaxLines(2);
		circleIconCategoryTV.setEllipsize(TruncateAt.MARQUEE);

		LinearLayout circleIconPriceLayout = new LinearLayout(context);
		// Without a rating, price is the last column, so it takes the params without a right
		// margin.
		if(hasRating){
			circleIconPriceLayout.setLayoutParams(circleIconPrms2);
		}else{
			circleIconPriceLayout.setLayoutParams(circleIconPrmsLast);
		}
		circleIconPriceLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout circleIconPriceHolderFL = new FrameLayout(context);
		circleIconPriceHolderFL.setLayoutParams(circleIconPrms);

		circlePriceIV = new ImageView(context);
		circlePriceIV.setLayoutParams(circleIconImageViewPrms);
		
		circleIconPrice = new LinearLayout(context);
		circleIconPrice.setLayoutParams(circleIconImageViewPrms);
		
		circleIconPriceTV = new TextView(context);
		circleIconPriceTV.setLayoutParams(circleIconTbPrms);
		circleIconPriceTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);		
		circleIconPriceTV.setTextColor(Color.parseColor("#ff505050"));
		circleIconPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		circleIconPriceTV.setMinLines(2);
		circleIconPriceTV.setMaxLines(2);
		circleIconPriceTV.setEllipsize(TruncateAt.MARQUEE);

		// The rating views are always created but only attached when hasRating is set. Otherwise
		// their getters return views that are never shown.
		LinearLayout circleIconRatingLayout = new LinearLayout(context);
		// When rating is shown it is always the last column, so it takes the params that have no
		// right margin.
		circleIconRatingLayout.setLayoutParams(circleIconPrmsLast);
		circleIconRatingLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout circleIconRatingHolderFL = new FrameLayout(context);
		circleIconRatingHolderFL.setLayoutParams(circleIconPrms);

		circleRatingIV = new ImageView(context);
		circleRatingIV.setLayoutParams(circleIconImageViewPrms);
		
		circleIconRating = new LinearLayout(context);
		circleIconRating.setLayoutParams(circleIconImageViewPrms);
		
		circleIconRatingTV = new TextView(context);
		circleIconRatingTV.setLayoutParams(circleIconTbPrms);
		circleIconRatingTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);		
		circleIconRatingTV.setTextColor(Color.parseColor("#ff505050"));
		circleIconRatingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		circleIconRatingTV.setMinLines(2);
		circleIconRatingTV.setMaxLines(2);
		circleIconRatingTV.setEllipsize(TruncateAt.MARQUEE);
		
		// The scroll view holds only this horizontal row, and every column is added to the row,
		// not to the scroll view.
		circleIconsScroll.addView(circleIconsInnerLayout);
		
		// Add order matters. FrameLayout draws later children on top, so the ImageView must follow
		// its backdrop layout.
		circleIconTimeEstHolderFL.addView(circleIconTimeEst);
		circleIconTimeEstHolderFL.addView(circleTimeEstIV);
		circleIconTimeEstLayout.addView(circleIconTimeEstHolderFL);
		circleIconTimeEstLayout.addView(circleIconTimeEstTV);
		
		circleIconCpeHolderFL.addView(circleIconCPE);
		circleIconCpeHolderFL.addView(circleCpeIV);
		circleIconCpeLayout.addView(circleIconCpeHolderFL);
		circleIconCpeLayout.addView(circleIconCpeTV);
		
		circleIconCategoryHolderFL.addView(circleIconCategory);
		circleIconCategoryHolderFL.addView(circleCategoryIV);
		circleIconCategoryLayout.addView(circleIconCategoryHolderFL);
		circleIconCategoryLayout.addView(circleIconCategoryTV);
		
		circleIconPriceHolderFL.addView(circleIconPrice);
		circleIconPriceHolderFL.addView(circlePriceIV);
		circleIconPriceLayout.addView(circleIconPriceHolderFL);
		circleIconPriceLayout.addView(circleIconPriceTV);
		
		// From left to right the columns are time estimate, CPE, category and price, followed by
		// rating when it is present.
		circleIconsInnerLayout.addView(circleIconTimeEstLayout);
		circleIconsInnerLayout.addView(circleIconCpeLayout);
		circleIconsInnerLayout.addView(circleIconCategoryLayout);
		circleIconsInnerLayout.addView(circleIconPriceLayout);

		if(hasRating){
			circleIconRatingHolderFL.addView(circleIconRating);
			circleIconRatingHolderFL.addView(circleRatingIV);
			circleIconRatingLayout.addView(circleIconRatingHolderFL);
			circleIconRatingLayout.addView(circleIconRatingTV);
			circleIconsInnerLayout.addView(circleIconRatingLayout);
		}
	}

	/**
	 * Builds the whole view tree and adds it as this view's only child. Calling it a second time
	 * would stack a second card on top.
	 */
	protected void initLayout(Context context, boolean vertical, boolean hasRating) {
		// root stacks the card and the close button, and it is the only child ever added to this
		// view.
		FrameLayout root = new FrameLayout(context);
		LinearLayout horizontalLayout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutPrms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The white background covers both panes and the margins between them.
		horizontalLayout.setBackgroundColor(Color.WHITE);
		if (vertical) {
			horizontalLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		LinearLayout offerImageLayout = new LinearLayout(context);
		int margin = (int) WeltarenUtils.dpToPx(getContext(), 20);
		LayoutParams offerImageLayoutPrms;
		
		if (vertical) {
			// A zero size along the orientation axis plus weights 52 and 48 split the space 52:48
			// between the image pane and the text pane.
			offerImageLayoutPrms = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		} else {
			offerImageLayoutPrms = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		}
		
		// In vertical mode the image pane is inset 20 dp on every side, while the text pane below
		// it gets only 20 dp side margins, so the two panes line up at their left and right edges.
		if (vertical) {
			offerImageLayoutPrms.setMargins(margin, margin, margin, margin);
		} else {
			// With margin = 20 dp this gives 14 dp on the left, 5 dp on the right and 20 dp at the
			// top and bottom.
			offerImageLayoutPrms.setMargins((int) (margin * 0.7), margin, margin / 4, margin);
		}
		
		// The weights share whatever space is left after margins. For example, if the card is 1000
		// px along its axis and margins take 120 px, the image pane gets about 880*0.52 = 458 px
		// and the text pane about 422 px.
		offerImageLayoutPrms.weight = 52;

		offerImageView = new ImageView(context);
		LayoutParams offerImageViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		offerImageViewPrms.gravity = Gravity.CENTER;
		offerImageView.setScaleType(ScaleType.FIT_CENTER);

		LinearLayout offerTitlesDescriptionLayout = new LinearLayout(context);
		LayoutParams offerTitlesDescriptionLayoutPrms;
		if (vertical) {
			// The text pane uses the same zero size along the orientation axis as the image pane,
			// so its height or width comes only from its weight of 48.
			offerTitlesDescriptionLayoutPrms = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		} else {
			offerTitlesDescriptionLayoutPrms = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		}
		
		offerTitlesDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
		offerTitlesDescriptionLayoutPrms.weight = 48;
		// Child weights total 0.9+0.025+1.1+0.025+1 = 3.05 when horizontal, which fills the pane
		// exactly. When vertical they total 0.9+0.025+1.125+0.025+0.725 = 2.8, leaving about 8% of
		// the height empty at the bottom.
		offerTitlesDescriptionLayout.setWeightSum(3.05F);
		
		// margin2 is computed the same way as margin, so both panes are built on the same 20 dp
		// inset.
		int margin2 = (int) WeltarenUtils.dpToPx(getContext(), 20);
		if (vertical) {
			offerTitlesDescriptionLayoutPrms.setMargins(margin2, 0, margin2, 0);
		} else {
			// A top margin of 1.8*20 = 36 dp keeps the text pane below the close button, which
			// reaches 12+21 = 33 dp from the top.
			offerTitlesDescriptionLayoutPrms.setMargins(0, (int)(margin2*1.8), (int) (margin2 * 0.7), margin2);
		}
		
		// smallMarginDP is 2 dp. It spaces the rows of the text pane from one another and from the
		// pane's sides.
		int smallMarginDP = (int) WeltarenUtils.dpToPx(getContext(), 2);
		LinearLayout offerTitleDescriptionInnerLayout = new LinearLayout(context);
		// A height of 0 with weight 0.9 gives this block 0.9 of the pane's 3.05 weight sum, about
		// 30% of the height left after margins.
		LayoutParams offerTitleDescriptionInnerLayoutPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		offerTitleDescriptionInnerLayoutPrms.setMargins(smallMarginDP, smallMarginDP, smallMarginDP,
				smallMarginDP);
		// CENTER gravity centres the title and description vertically when together they do not
		// fill the block.
		offerTitleDescriptionInnerLayout.setGravity(Gravity.CENTER);
		offerTitleDescriptionInnerLayout.setOrientation(LinearLayout.VERTICAL);
		// Title weight 2 and description weight 5.25 share this layout's spare height in a 2:5.25
		// ratio on top of their wrapped sizes.
		offerTitleDescriptionInnerLayoutPrms.weight = 0.9F;

		offerTitleTextView = new TextView(context);
		offerTitleTextView.setTextColor(Color.parseColor("#ff505050"));
		offerTitleTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		LayoutParams offerTitleTextViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		offerTitleTextViewPrms.weight = 2;

		// Every text size in the card goes through scaleRatio and COMPLEX_UNIT_PX. By argument
		// they rank as captions 0.03, then description, credit and price term 0.04, then title and
		// dots 0.045, then the credit number 0.06.
		float newTitleSize = WeltarenUtils.scaleRatio(0.045f);
		offerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTitleSize);
		offerTitleTextView.setEllipsize(TruncateAt.END);

		offerDescriptionTextView = new TextView(context);
		offerDescriptionTextView.setTextColor(Color.parseColor("#ff505050"));
		offerDescriptionTextView.setTypeface(Typeface.SANS_SERIF);
		// Removes 3 px from each line's height to tighten the three-line description block.
		offerDescriptionTextView.setLineSpacing(-3, 1);
		
		float newDesSize = WeltarenUtils.scaleRatio(0.04f);
		offerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newDesSize);
		LayoutParams offerDescriptionTextViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Fixed at exactly three lines, so the block keeps the same height for short and long
		// descriptions.
		offerDescriptionTextView.setMinLines(3);
		offerDescriptionTextView.setMaxLines(3);
		
		offerDescriptionTextView.setEllipsize(TruncateAt.END);
		offerDescriptionTextViewPrms.weight = 5.25F;		
		
		// The first grey separator, placed between the title block and the icon row. It is not
		// kept in a field.
		View offerSepratorView = new View(context);
		LayoutParams offerSepratorViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		offerSepratorViewPrms.setMargins(smallMarginDP, 0, smallMarginDP, 0);
		// Zero height plus a small weight makes the line's thickness scale with the pane. In a 610
		// px pane, 0.025 of 3.05 is about 5 px.
		offerSepratorViewPrms.weight = 0.025F;
		offerSepratorView.setBackgroundColor(Color.parseColor("#ffcccccc"));

		
		View offerBottomSepratorView = new View(context);
		offerBottomHorizontalSepratorView = offerBottomSepratorView;
		LayoutParams offerBottomSepratorViewPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		offerBottomSepratorViewPrms.setMargins(smallMarginDP, 0, smallMarginDP, 0);
		offerBottomSepratorViewPrms.weight = 0.025F;
		offerBottomSepratorView.setBackgroundColor(Color.parseColor("#ffcccccc"));
		
		LinearLayout circleIconsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams circleIconsLayoutPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		
		// If smallMarginDP is 6 px, the top and bottom margins become (int) 7.2 = 7 px.
		circleIconsLayoutPrms.setMargins(smallMarginDP, (int)(smallMarginDP * 1.2), smallMarginDP,
				(int)(smallMarginDP * 1.2));
		circleIconsLayout.setGravity(Gravity.CENTER);
		if (vertical) {
			// Vertical mode gives the icon row a slightly larger share, 1.125, and shrinks the
			// credit row to 0.725.
			circleIconsLayoutPrms.weight = 1.125f;
		} else {
			circleIconsLayoutPrms.weight = 1.1f;
			circleIconsLayoutPrms.gravity = Gravity.CENTER_VERTICAL;
		}
		
		
		LinearLayout offerPriceTermAndCreditLayout = new LinearLayout(context);
		LinearLayout.LayoutParams offerPriceTermAndCreditLayoutPrms = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		// If smallMarginDP is 6 px, the top margin becomes (int) 8.1 = 8 px, while the sides and
		// bottom stay at 6 px.
		offerPriceTermAndCreditLayoutPrms.setMargins(smallMarginDP, (int) (smallMarginDP * 1.35),
				smallMarginDP, smallMarginDP);
		offerPriceTermAndCreditLayout.setGravity(Gravity.CENTER);
		if (vertical) {
			offerPriceTermAndCreditLayoutPrms.weight = 0.725F;
		} else {
			offerPriceTermAndCreditLayoutPrms.weight = 1F;
		}
		// Credit area and action button each have weight 1 of 2, so each gets half the row.
		offerPriceTermAndCreditLayout.setWeightSum(2F);

		offerCurrencyImageView = new ImageView(context);
		LinearLayout.LayoutParams offerCurrencyImageViewPrms = new LayoutParams(
				(int) (WeltarenUtils.scale * 35), (int) (WeltarenUtils.scale * 35));
		// creditRootLayout keeps the default horizontal orientation, so the icon sits to the left
		// of the credit stack and this gravity centres it vertically beside the stack.
		offerCurrencyImageViewPrms.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		offerCurrencyImageView.setId(5);
		offerCurrencyImageView.setScaleType(ScaleType.FIT_CENTER);
		// One unit of padding on each side shrinks the drawn image inside its 35-unit square.
		offerCurrencyImageView
				.setPadding((int)(1 * WeltarenUtils.scale), (int)(1 * WeltarenUtils.scale), (int)(1 * WeltarenUtils.scale), (int)(1 * WeltarenUtils.scale));

		LinearLayout creditRootLayout = new LinearLayout(context);
		LayoutParams creditRootLayoutParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		creditRootLayoutParams.weight = 1;
		// The button holder copies this value as its left margin, so the gap between credit and
		// button is margin/2 on each side (20 dp total).
		creditRootLayoutParams.rightMargin = margin/2;
		creditRootLayout.setGravity(Gravity.LEFT);		

		// creditLayout wraps its content and stacks its children vertically, and left gravity
		// keeps both lines flush left.
		LinearLayout creditLayout = new LinearLayout(context);
		LayoutParams creditLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		creditLayout.setGravity(Gravity.LEFT);
		creditLayout.setLayoutParams(creditLayoutParams);
		creditLayout.setOrientation(LinearLayout.VERTICAL);


		offerCreditTextView = new TextView(context);
		offerCreditTextView.setTextColor(Color.parseColor("#ff505050"));
		offerCreditTextView.setTypeface(Typeface.SANS_SERIF);
		// The credit text is held to a single line and cut with an ending ellipsis when it is too
		// long.
		offerCreditTextView.setMaxLines(1);
		offerCreditTextView.setEllipsize(TruncateAt.END);
		float newCreditSize = WeltarenUtils.scaleRatio(0.04f);
		
		offerCreditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newCreditSize);
		LayoutParams offerCreditTextViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3);
		offerCreditTextViewParams.leftMargin = (int) (2 * WeltarenUtils.scale);
		
		// The bold number shown above the credit text, in the largest text size on the card.
		offerCreditOnlyNumberTextView = new TextView(context);
		offerCreditOnlyNumberTextView.setTextColor(Color.parseColor("#ff505050"));
		offerCreditOnlyNumberTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		offerCreditOnlyNumberTextView.setMaxLines(1);
		offerCreditOnlyNumberTextView.setEllipsize(TruncateAt.END);
		float newOnlyCreditSize = WeltarenUtils.scaleRatio(0.06f);
		
		offerCreditOnlyNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newOnlyCreditSize);
		LayoutParams offerCreditOnlyTextViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3);
		offerCreditOnlyTextViewParams.leftMargin = (int) (2 * WeltarenUtils.scale);
		
		// The holder stacks the coloured Button with a centred overlay holding the price-term
		// image, price-term text and dots view. The overlay is added after the button, so it draws
		// above it.
		FrameLayout actionButtonHolderFL = new FrameLayout(getContext());
		// The params are assigned in both branches, and only the height differs between them.
		LayoutParams actionButtonHolderFLParams = null;
		if (vertical) {
			// Vertical mode fills the row height. Horizontal mode wraps its content, so the
			// overlay padding below largely decides the button's height.
			actionButtonHolderFLParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		} else {
			actionButtonHolderFLParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		}
		actionButtonHolderFLParams.weight = 1;
		actionButtonHolderFLParams.leftMargin = creditRootLayoutParams.rightMargin;
		// This puts 4 dp above and below the button, twice smallMarginDP.
		actionButtonHolderFLParams.topMargin = smallMarginDP*2;
		actionButtonHolderFLParams.bottomMargin = actionButtonHolderFLParams.topMargin;

		// The Button is the holder's first child, so it is drawn underneath the price-term
		// overlay.
		actionButton = new Button(context);
		actionButton.setTypeface(Typeface.SANS_SERIF);
		LayoutParams actionButtonPrms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// An opaque ARGB colour that replaces the theme's default button background.
		actionButton.setBackgroundColor(0xFF00FFC6);
		
		RelativeLayout actionButtonThreeDotHolderRL = new RelativeLayout(getContext());
		// This layout fills the holder, so CENTER gravity places the inner row at the middle of
		// the button.
		FrameLayout.LayoutParams actionButtonThreeDotHolderRLPrms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionButtonThreeDotHolderRL.setGravity(Gravity.CENTER);
		
		LinearLayout actionButtonThreeDotHolderLL = new LinearLayout(getContext());
		// The row wraps its children and keeps the default horizontal orientation, so the image,
		// term text and dots sit side by side.
		LayoutParams actionButtonThreeDotHolderLLPrms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionButtonThreeDotHolderLL.setGravity(Gravity.CENTER);
		
		// 1 dp top and bottom padding when vertical versus 20 dp when horizontal. The horizontal
		// value is what gives the wrap-content holder its height.
		if (vertical) {
			int bottomTopPadding = (int)WeltarenUtils.dpToPx(context, 1);
			int sidePadding = (int)WeltarenUtils.dpToPx(context, 5);
			actionButtonThreeDotHolderLL.setPadding(sidePadding, bottomTopPadding, sidePadding, bottomTopPadding);
		} else {
			int bottomTopPadding = (int)WeltarenUtils.dpToPx(context, 20);
			int sidePadding = (int)WeltarenUtils.dpToPx(context, 5);
			actionButtonThreeDotHolderLL.setPadding(sidePadding, bottomTopPadding, sidePadding, bottomTopPadding);
		}
		

		offerPriceTermTextView = new TextView(context);
		float newTermCreditSize = WeltarenUtils.scaleRatio(0.04f);
		offerPriceTermTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTermCreditSize);
		// Opaque, almost white text drawn over the button's colour.
		offerPriceTermTextView.setTextColor(Color.parseColor("#FFFCFCFE"));
		LayoutParams offerPriceTermTextViewPrms = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		// The price-term text is held to one line.
		offerPriceTermTextView.setMaxLines(1);
		
		threeDotsTV = new TypewriterTextView(context);
		threeDotsTV.setTextColor(Color.parseColor("#FFFCFCFE"));
		float newThreeDotSize = WeltarenUtils.scaleRatio(0.045f);
		threeDotsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, newThreeDotSize);
		// A fixed width of 14*scale px means changing the dots text does not resize or shift the
		// centred row.
		LayoutParams threeDotsTVPrms = new LayoutParams((int) (14 * WeltarenUtils.scale),
				LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// It is 32 units wide and as tall as the row. CENTER_INSIDE shrinks a large image to fit
		// but never enlarges a small one.
		offerPriceTermImageView = new ImageView(context);
		LinearLayout.LayoutParams offerPriceTermImageViewPrms = new LinearLayout.LayoutParams(
				(int) (WeltarenUtils.scale * 32), LayoutParams.MATCH_PARENT, Gravity.CENTER);
		offerPriceTermImageView.setId(7);
		offerPriceTermImageView.setScaleType(ScaleType.CENTER_INSIDE);

		root.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		closeButton = new ImageButton(context);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// A 21 dp square inset 12 dp from the top-right corner. It is added to root after
		// horizontalLayout, so it draws above the card and gets touches first.
		int size = (int) WeltarenUtils.dpToPx(getContext(), 21);
		int margin3 = (int) WeltarenUtils.dpToPx(getContext(), 12);
		// With TOP|RIGHT gravity, only the top and right margins decide where the button sits.
		FrameLayout.LayoutParams closeButtonPrms = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		closeButtonPrms.setMargins(margin3, margin3, margin3, margin3);
		closeButton.setLayoutParams(closeButtonPrms);

		// If loading fails, the button keeps the transparent background set above and shows no
		// image.
		AssetLoader.loadAsset(context, "ic_close_button.png", new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				// Because the bitmap is used as a background, it is stretched to fill the 21 dp
				// square whatever its pixel size.
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				// This replaces the transparent colour background set earlier.
				closeButton.setBackgroundDrawable(drawable);
			}

			@Override
			public void onFailure() {

			}
		});

		// All params objects are created above and only attached here, in one batch before the
		// tree is assembled.
		actionButton.setLayoutParams(actionButtonPrms);
		actionButtonHolderFL.setLayoutParams(actionButtonHolderFLParams);
		offerImageLayout.setLayoutParams(offerImageLayoutPrms);
		offerImageView.setLayoutParams(offerImageViewPrms);
		circleIconsLayout.setLayoutParams(circleIconsLayoutPrms);
		offerTitlesDescriptionLayout.setLayoutParams(offerTitlesDescriptionLayoutPrms);
		offerCurrencyImageView.setLayoutParams(offerCurrencyImageViewPrms);

		offerCreditTextView.setLayoutParams(offerCreditTextViewParams);
		offerCreditOnlyNumberTextView.setLayoutParams(offerCreditOnlyTextViewParams);
		offerPriceTermImageView.setLayoutParams(offerPriceTermImageViewPrms);
		offerPriceTermAndCreditLayout.setLayoutParams(offerPriceTermAndCreditLayoutPrms);
		creditRootLayout.setLayoutParams(creditRootLayoutParams);
		offerTitleTextView.setLayoutParams(offerTitleTextViewPrms);
		offerDescriptionTextView.setLayoutParams(offerDescriptionTextViewPrms);
		offerTitleDescriptionInnerLayout.setLayoutParams(offerTitleDescriptionInnerLayoutPrms);
		
		offerSepratorView.setLayoutParams(offerSepratorViewPrms);
		offerBottomSepratorView.setLayoutParams(offerBottomSepratorViewPrms);
		
		horizontalLayout.setLayoutParams(layoutPrms);

		actionButtonThreeDotHolderRL.setLayoutParams(actionButtonThreeDotHolderRLPrms);
		actionButtonThreeDotHolderLL.setLayoutParams(actionButtonThreeDotHolderLLPrms);
		offerPriceTermTextView.setLayoutParams(offerPriceTermTextViewPrms);
		threeDotsTV.setLayoutParams(threeDotsTVPrms);
		

		// Assembly runs from the inside out: leaf views go into their containers, those containers
		// go into the text pane, and then both panes go into the card.
		offerImageLayout.addView(offerImageView);

		// The title is added before the description, so it sits above it.
		offerTitleDescriptionInnerLayout.addView(offerTitleTextView);
		offerTitleDescriptionInnerLayout.addView(offerDescriptionTextView);

		offerTitlesDescriptionLayout.addView(offerTitleDescriptionInnerLayout);
		// The separator follows the title block. The icon row, bottom separator and credit row are
		// appended later, so the pane reads top to bottom in that order.
		offerTitlesDescriptionLayout.addView(offerSepratorView);

		// Credit area: currency icon on the left, then a vertical stack with the bold number above
		// the credit text.
		creditRootLayout.addView(offerCurrencyImageView);
		creditRootLayout.addView(creditLayout);
		creditLayout.addView(offerCreditOnlyNumberTextView);
		creditLayout.addView(offerCreditTextView);


		// The credit area is added first and takes the left half of the row, and the button holder
		// takes the right half.
		offerPriceTermAndCreditLayout.addView(creditRootLayout);
		offerPriceTermAndCreditLayout.addView(actionButtonHolderFL);
		actionButtonHolderFL.addView(actionButton);
		actionButtonHolderFL.addView(actionButtonThreeDotHolderRL);
		actionButtonThreeDotHolderRL.addView(actionButtonThreeDotHolderLL);
		// Left to right inside the overlay, the row shows the price-term image, the term text and
		// then the dots.
		actionButtonThreeDotHolderLL.addView(offerPriceTermImageView);
		
		actionButtonThreeDotHolderLL.addView(offerPriceTermTextView);
		actionButtonThreeDotHolderLL.addView(threeDotsTV);
		
		offerTitlesDescriptionLayout.addView(circleIconsLayout);
		offerTitlesDescriptionLayout.addView(offerBottomSepratorView);
		offerTitlesDescriptionLayout.addView(offerPriceTermAndCreditLayout);

		// The image pane is added first, so it sits on the left in horizontal mode and on top in
		// vertical mode.
		horizontalLayout.addView(offerImageLayout);
		horizontalLayout.addView(offerTitlesDescriptionLayout);

		root.addView(horizontalLayout);
		root.addView(closeButton);
		
		// Root must be attached before the circle icons are built. addCircleIcons only fills
		// circleIconsLayout, which is already part of the tree by now.
		addView(root);
		
		//Add circle icons in a scrollable view.
		addCircleIcons(context, circleIconsLayout, vertical, hasRating);
	}

	/**
	 * Getters below return the views built in initLayout. All of them are null when only the
	 * (Context, AttributeSet) constructor has run.
	 */
	public Button getActionButton() {
		return actionButton;
	}

	public TypewriterTextView getThreeDotsTV() {
		return threeDotsTV;
	}
	

	public ImageView getCircleCategoryIV() {
		return circleCategoryIV;
	}

	public ImageView getCircleCpeIV() {
		return circleCpeIV;
	}

	public LinearLayout getCircleIconCPE() {
		return circleIconCPE;
	}

	public LinearLayout getCircleIconCategory() {
		return circleIconCategory;
	}

	public TextView getCircleIconCategoryTV() {
		return circleIconCategoryTV;
	}

	public TextView getCircleIconCpeTV() {
		return circleIconCpeTV;
	}

	public LinearLayout getCircleIconPrice() {
		return circleIconPrice;
	}

	public TextView getCircleIconPriceTV() {
		return circleIconPriceTV;
	}

	public LinearLayout getCircleIconRating() {
		return circleIconRating;
	}

	public TextView getCircleIconRatingTV() {
		return circleIconRatingTV;
	}

	public LinearLayout getCircleIconTimeEst() {
		return circleIconTimeEst;
	}

	public TextView getCircleIconTimeEstTV() {
		return circleIconTimeEstTV;
	}

	public ImageView getCirclePriceIV() {
		return circlePriceIV;
	}

	public ImageView getCircleRatingIV() {
		return circleRatingIV;
	}

	public ImageView getCircleTimeEstIV() {
		return circleTimeEstIV;
	}

	public ImageButton getCloseButton() {
		// Callers have to attach their own click handling, because this class sets none.
		return closeButton;
	}

	public View getOfferBottomHorizontalSepratorView() {
		// If this separator is set to GONE, LinearLayout skips it. The weight sum stays fixed at
		// 3.05, so its 0.025 share is left empty instead of going to the other rows.
		return offerBottomHorizontalSepratorView;
	}

	public TextView getOfferCreditOnlyNumberTextView() {
		return offerCreditOnlyNumberTextView;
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
		// The only child of the image pane. The offer picture is set here.
		return offerImageView;
	}

	public ImageView getOfferPriceTermImageView() {
		return offerPriceTermImageView;
	}

	public TextView getOfferPriceTermTextView() {
		return offerPriceTermTextView;
	}

	public TextView getOfferTitleTextView() {
		return offerTitleTextView;
	}


}
