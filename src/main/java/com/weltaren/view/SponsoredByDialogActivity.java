/*
 * Shows a full-screen, dimmed popup that offers the user a sponsored reward and lets them accept
 * or decline it. On creation the intent extras fill the offer fields. Then initViews creates the
 * base views, buildRootLayout sizes the dialog from the smaller screen side and calls
 * buildDialogViews to fill the header, card and footer, and applyStyle overrides text, colours and
 * typeface from the configured style. That order must hold, because applyStyle uses views that the
 * build steps create. Accepting either plays the VAST title in a popup or passes the stored offer
 * to the static showSponsoredBy call, together with the publisher activity, listener and key held
 * in static fields. Rejecting, the close circle and taps on the dim background all go through the
 * reject button, and a configuration change rebuilds the whole tree from the saved fields.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.SdkState;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenEventListener;
import com.weltaren.WeltarenGetPointsListener;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.SponsoredByViewProperties;
import com.weltaren.model.WeltarenAdType;
import com.weltaren.model.WeltarenSponsoredBy;
import com.weltaren.model.WeltarenTypeface;
import com.weltaren.sourcekit.vast.VastPlayer;
import com.weltaren.view.animations.WeltarenAnimation;
import com.weltaren.view.animations.WeltarenRotateAnimation;
import com.weltaren.view.animations.WeltarenScaleAnimation;

import java.text.DecimalFormat;

public class SponsoredByDialogActivity extends Activity {

	/**
	 * Keys under which the launching intent passes the app and client ids; readExtras reads them
	 * along with the other, literal keys.
	 */
	public static final String APP_ID_EXTRA = "APP_ID_EXTRA";
	public static final String CLIENT_ID_EXTRA = "CLIENT_ID_EXTRA";

	/**
	 * Offer being shown. Its brand name, token amount and token name fill the template tokens in
	 * every text, and the accept path passes it on as read from the extras.
	 */
	private WeltarenSponsoredBy sponsoredBy;
	private Bitmap brandImage;
	private boolean isVast;
	private String vastTitle;
	private String appId;
	private String clientId;
	private String customParams;
	private String usrStat;
	private String level;

	/**
	 * Set in onCreate after the views are built, so build time is excluded; onBackPressed reports
	 * the milliseconds elapsed since it.
	 */
	private long startTime;

	private WeltarenAnimation animation;

	/**
	 * Recreated by initViews on every build, so a reference held from before a configuration
	 * change points at a detached view.
	 */
	private RoundedLinearLayout headerView, contentCard;

	private CircleButton closeCircleView;

	/**
	 * Colours as {alpha, red, green, blue}; each colour channel of the pressed accept shade is 20
	 * lower than the normal one.
	 */
	private static final int[] acceptBtnColorArgb = { 255, 50, 211, 92 }, acceptBtnPressedColorArgb = { 255, 30, 191, 72 };
	/**
	 * The close colours have alpha 0, so the reject button's default background is fully
	 * transparent.
	 */
	private static final int[] dimColorArgb = { 135, 0, 0, 0 }, closeBtnColorArgb = { 0, 0, 0, 0 }, closeBtnPressedColorArgb = { 0, 0, 0, 0 };

	private int overlayColor = 0xc80ea0ff;
	/**
	 * Static, so one listener and key serve every instance; they are set through
	 * setSponsoredByGetPointsListener and forwarded on accept.
	 */
	protected static String pointsKey;
	protected static WeltarenGetPointsListener getPointsListener;

	/**
	 * Static reference used by both accept paths; while it is null, accept taps do nothing and the
	 * dialog stays open.
	 */
	private static Activity publisherActivity;
	/**
	 * Fallback accept text when the offer gives none; buildDialogViews prefixes it with "Install "
	 * or "Watch ".
	 */
	private static String collectTextTemplate = "To Collect Your {tokenName} Now! ";
	private static String rejectTextDefault = "I don't want this reward.";
	/**
	 * Current accept colours read by the button's touch listener; buildDialogViews sets them from
	 * the ARGB arrays and applyStyle may replace both later.
	 */
	public int mAcceptBtnPressedColor, mAcceptBtnUnpressedColor;
	private RelativeLayout rootLayout;
	private LinearLayout dialogLayout;
	private TextView descriptionText, titleText, closeLabel;

	private RelativeLayout spareContainer;
	private FrameLayout closeButtonContainer, acceptRejectContainer;
	private TextView rejectText;
	private TextView acceptText;

	private Button acceptButton, rejectButton;
	private ImageView brandImageView;
	private LinearLayout footerLayout;
	private SponsoredByViewProperties styleConfig;
	private int closeBtnPressedColor;
	private int closeBtnColor;

	/**
	 * Keeps the alpha and scales the HSV value (brightness) by 0.8. Example: opaque 0xFF00FF00 has
	 * value 1.0, which becomes 0.8, giving 0xFF00CC00 since 0.8 × 255 = 204.
	 */
	private int darkenColor(final int DEFAULT_COLOR) {
		int alpha = Color.alpha(DEFAULT_COLOR);
		float[] hsv = new float[3];
		Color.colorToHSV(DEFAULT_COLOR, hsv);
		hsv[2] = (float) (hsv[2] * 0.8);
		return Color.HSVToColor(alpha, hsv);
	}

	/**
	 * Uses the default locale's pattern with at most three fraction digits and no separator for
	 * whole numbers. Example in an English locale: 10.0 gives "10", and 1234.5678 gives
	 * "1,234.568" with grouping and rounding.
	 */
	private String formatNumber(double number) {
		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(3);
		format.setDecimalSeparatorAlwaysShown(false);
		return format.format(number);
	}

	/**
	 * Replaces every occurrence of each of the three tokens; value must be non-null, and an offer
	 * field is read only when its token is present. Example: "Get More {tokenName}" with token
	 * name "Coins" gives "Get More Coins"; {tokenAmount} goes through formatNumber.
	 */
	private String replaceTemplateTokens(String value) {
		String output = value;

		if (output.contains("{brandName}"))
			output = output.replace("{brandName}", sponsoredBy.getBrandName());
		if (output.contains("{tokenAmount}"))
			output = output.replace("{tokenAmount}", formatNumber(sponsoredBy.getTokenAmount()));
		if (output.contains("{tokenName}"))
			output = output.replace("{tokenName}", sponsoredBy.getTokenName());

		return output;
	}

	/**
	 * Configures title, brand image, description, accept and reject controls, then adds them to
	 * the header, card and footer at the end. screenWidth is the dialog width from
	 * buildRootLayout, not the display width, and every size is a fraction of it. Example with
	 * width 600: remainingSpace 372, image 210×111, description 130 high, accept and reject areas
	 * 450×74.
	 */
	@SuppressLint("NewApi")
	private void buildDialogViews(final Context appContext, int screenWidth) {
		LinearLayout.LayoutParams params;

		/**
		 * TITLE TEXT
		 */
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(params);
		String title = sponsoredBy.getDialogTitle();
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaleToScreen(0.06f));
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(replaceTemplateTokens(title));
		} else {
			title = replaceTemplateTokens("Get More {tokenName}");
			titleText.setText(title);
		}

		// 0.62 matches the card's share of the dialog height in buildRootLayout, so the image
		// (0.30), description (0.35) and accept button (0.20) split the card between them.
		int remainingSpace = (int) (screenWidth * .62f);

		/**
		 * IMAGE
		 */
		int imageWidth = (int) (screenWidth * .35);
		int imageHeight = (int) (remainingSpace * .30f);
		params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		params.gravity = Gravity.CENTER;
		// setLayerType needs API 11, which the NewApi suppression on this method covers.
		brandImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		brandImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		brandImageView.setLayoutParams(params);
		brandImageView.setImageBitmap(brandImage);

		/**
		 * DESCRIPTION
		 */
		int descriptionContainerHeight = (int) (remainingSpace * .35f);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, descriptionContainerHeight);
		ScrollView descriptionContainer = new ScrollView(appContext);
		descriptionContainer.setLayoutParams(scrollViewParams);
		descriptionContainer.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams descTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		descriptionText.setLayoutParams(descTextParams);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaleToScreen(0.04f));
		descriptionText.setTextColor(Color.parseColor("#5d5d5d"));
		descriptionText.setGravity(Gravity.CENTER);
		String desc = sponsoredBy.getDialogDescription();
		// Without a description the text is built directly, e.g. brand "Brand", amount 10 and
		// token "Coins" give "Brand Has Rewarded You With An Additional 10 Coins".
		if (!TextUtils.isEmpty(desc)) {
			desc = replaceTemplateTokens(desc);
			descriptionText.setText(desc);
		} else {
			String money = formatNumber(sponsoredBy.getTokenAmount());
			desc = String.format("%s Has Rewarded You With An Additional %s %s", sponsoredBy.getBrandName(), money, sponsoredBy.getTokenName());
			descriptionText.setText(desc);
		}

		mAcceptBtnPressedColor = Color.argb(acceptBtnPressedColorArgb[0], acceptBtnPressedColorArgb[1], acceptBtnPressedColorArgb[2],
				acceptBtnPressedColorArgb[3]);
		mAcceptBtnUnpressedColor = Color.argb(acceptBtnColorArgb[0], acceptBtnColorArgb[1], acceptBtnColorArgb[2], acceptBtnColorArgb[3]);

		/**
		 * Callback on ok
		 */
		String okMsg = sponsoredBy.getDialogAcceptBtnText();

		// Button Accept for normal Show Ads
		int acceptButtonWidth = (int) (screenWidth * 0.75);
		int acceptButtonHeight = (int) (remainingSpace * 0.2f);
		// The same params object is given to the button, its icon-and-text row and their frame, so
		// editing it resizes all three.
		RelativeLayout.LayoutParams okCallbackParams = new RelativeLayout.LayoutParams(acceptButtonWidth, acceptButtonHeight);
		acceptButton.setLayoutParams(okCallbackParams);
		acceptButton.setBackgroundColor(mAcceptBtnUnpressedColor);
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The non-VAST path resets the show state, hands the offer and static listener to
				// showSponsoredBy, then closes; the VAST path plays the title through the shared
				// player, then closes.
				if (publisherActivity != null) {
					if (!isVast) {
						SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
						Weltaren.showSponsoredBy(publisherActivity, appId, clientId, customParams, usrStat, level, sponsoredBy, getPointsListener, pointsKey);
						finish();
					} else {
						VastPlayer vastPlayer = VastPlayer.getInstance();
						vastPlayer.playInPopup(vastTitle);
						finish();
					}
				}
			}
		});
		// Swaps colours on press and release; returning false leaves the event unconsumed so the
		// click listener still fires.
		acceptButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					acceptButton.setBackgroundColor(mAcceptBtnPressedColor);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					acceptButton.setBackgroundColor(mAcceptBtnUnpressedColor);
				return false;
			}
		});


		// Button Accept for Force Show Ads
		LinearLayout.LayoutParams animLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		// The icon takes weight 1 of the row's 5.5, about 18% of its width; the text takes the
		// other 4.5.
		animLayoutParams.weight = 1;
		ImageView imageView = new ImageView(appContext);
		imageView.setLayoutParams(animLayoutParams);
		int padding = (int) (screenWidth * 0.03);
		imageView.setPadding(padding, padding, padding, padding);

		String resName = null;
		// The icon follows the sub-offer's type, while the text prefix below follows the offer's
		// own ad type, so the two are chosen independently.
		if (sponsoredBy.getWeltarenSubOffer().getType().equals(WeltarenAdType.VIDEO)) {
			resName = "play_icon.png";
		} else {
			resName = "download_icon.png";
		}
		// On failure the icon view stays empty while the text still shows.
		AssetLoader.loadAsset(appContext, resName, new BitmapCallback() {

			@Override
			public void onSuccess(Bitmap content) {
				imageView.setImageBitmap(content);
			}

			@Override
			public void onFailure() {

			}
		});
		LinearLayout.LayoutParams acceptTextParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		acceptTextParams.weight = 4.5f;
		acceptText = new TextView(appContext);
		acceptText.setLayoutParams(acceptTextParams);

		// Example without accept text: token "Coins" on an app-install offer gives "Install To
		// Collect Your Coins Now! ", keeping the template's trailing space.
		if (!TextUtils.isEmpty(okMsg)) {
			okMsg = replaceTemplateTokens(okMsg);
			acceptText.setText(okMsg);
		} else {
			String acceptText2 = replaceTemplateTokens(collectTextTemplate);
			String acceptButtonText;
			if (sponsoredBy.getAdType() == WeltarenAdType.APP_INSTALL) {
				acceptButtonText = "Install " + acceptText2;
			} else {
				acceptButtonText = "Watch " + acceptText2;
			}
			acceptText.setText(acceptButtonText);
		}
		acceptText.setTextColor(Color.WHITE);
		acceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaleToScreen(0.042f));
		acceptText.setGravity(Gravity.CENTER);

		LinearLayout acceptButtonLayout = new LinearLayout(appContext);
		// 1 + 4.5 = 5.5, so the weights fill the row exactly.
		acceptButtonLayout.setWeightSum(animLayoutParams.weight + acceptTextParams.weight);
		acceptButtonLayout.setLayoutParams(okCallbackParams);
		acceptButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout acceptButtonContainer = new FrameLayout(appContext);
		acceptButtonContainer.setLayoutParams(okCallbackParams);

		// Match parent and centred; these params are used by the reject row below, not by the
		// accept frame.
		RelativeLayout.LayoutParams acceptButtonContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		acceptButtonContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);


		// Button Reject for Force Show Ads
		closeBtnPressedColor = Color.argb(closeBtnPressedColorArgb[0], closeBtnPressedColorArgb[1], closeBtnPressedColorArgb[2],
				closeBtnPressedColorArgb[3]);
		closeBtnColor = Color.argb(closeBtnColorArgb[0], closeBtnColorArgb[1], closeBtnColorArgb[2], closeBtnColorArgb[3]);
		rejectButton.setBackgroundColor(closeBtnColor);
		// Finishes, then resets the show state; the close circle and the dim background reach this
		// through performClick.
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
			}
		});

		// Any touch event sets a transparent background; returning false lets the click still
		// fire.
		rejectButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rejectButton.setBackgroundColor(Color.TRANSPARENT);
				return false;
			}
		});

		// Same 0.75 × 0.20 size as the accept area; the container is a field so applyStyle can
		// hide it when the close circle is shown.
		int rejectButtonWidth = (int) (screenWidth * 0.75);
		int rejectButtonHeight = (int) (remainingSpace * 0.20f);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(rejectButtonWidth, rejectButtonHeight);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		acceptRejectContainer = new FrameLayout(appContext);
		acceptRejectContainer.setLayoutParams(params3);
		LinearLayout rejectButtonLayout = new LinearLayout(appContext);
		LinearLayout.LayoutParams rejectLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		rejectLayoutParams.weight = 4.5f;
		rejectText = new TextView(appContext);
		rejectText.setLayoutParams(rejectLayoutParams);
		// Reject button layout weights
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		// An empty spacer of weight 1 mirrors the accept icon, so the reject text sits in the same
		// 4.5 share as the accept text.
		weightParams.weight = 1;
		View weightTextId = new View(appContext);
		weightTextId.setBackgroundColor(Color.TRANSPARENT);
		weightTextId.setLayoutParams(weightParams);
		rejectButtonLayout.setWeightSum(weightParams.weight + rejectLayoutParams.weight);
		rejectButtonLayout.setLayoutParams(acceptButtonContainerParams);
		rejectButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		String notOkMsg = sponsoredBy.getDialogRejectBtnText();
		if (!TextUtils.isEmpty(notOkMsg)) {
			notOkMsg = replaceTemplateTokens(notOkMsg);
			rejectText.setText(notOkMsg);
		} else {
			// The default reject text has no tokens, so replacement returns it unchanged.
			notOkMsg = replaceTemplateTokens(rejectTextDefault);
			rejectText.setText(notOkMsg);
		}
		rejectText.setTextColor(Color.WHITE);
		rejectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaleToScreen(0.03f));
		rejectText.setGravity(Gravity.CENTER);

		// Adding happens only after configuration. A view can have one parent, so adding the same
		// views twice throws IllegalStateException; each build therefore needs fresh views from
		// initViews.
		headerView.addView(titleText);

		contentCard.addView(brandImageView);

		contentCard.addView(descriptionContainer);
		descriptionContainer.addView(descriptionText);

		acceptButtonLayout.addView(imageView);
		acceptButtonLayout.addView(acceptText);

		// The button is added first and draws underneath; the row on top is not clickable, so taps
		// fall through to the button.
		acceptButtonContainer.addView(acceptButton);
		acceptButtonContainer.addView(acceptButtonLayout);

		rejectButtonLayout.addView(weightTextId);
		rejectButtonLayout.addView(rejectText);

		acceptRejectContainer.addView(rejectButton);
		acceptRejectContainer.addView(rejectButtonLayout);

		contentCard.addView(acceptButtonContainer);

		// The reject area lives in the footer, while the accept area is in the card.
		footerLayout.addView(acceptRejectContainer);

	}

	/**
	 * Missing keys give null, or false for isVast. The build calls follow the reading because the
	 * views take their texts and image from these fields.
	 */
	private void readExtras(Bundle bundle) {
		animation = bundle.getParcelable("ANIMATION_EXTRA");
		appId = bundle.getString(APP_ID_EXTRA);
		clientId = bundle.getString(CLIENT_ID_EXTRA);
		customParams = bundle.getString("CUSTOM_PARAMS_EXTRA");
		usrStat = bundle.getString("USR_STAT_EXTRA");
		level = bundle.getString("LEVEL_EXTRA");
		sponsoredBy = bundle.getParcelable("SPONSORED_BY_OBJ_EXTRA");
		brandImage = bundle.getParcelable("SPONSORED_BY_BRAND_IMG_EXTRA");
		isVast = bundle.getBoolean("SPONSORED_BY_OBJ_IS_VAST_EXTRA");
		vastTitle = bundle.getString("SPONSORED_BY_OBJ_VAST_TITLE_EXTRA");

		initViews(this);
		buildRootLayout(this);
		applyStyle();
	}

	/**
	 * The most recent activity is kept. Each call replaces the previously stored activity.
	 */
	public static void setPublisherActivity(final Activity act) {
		if (publisherActivity != act) {
			publisherActivity = act;
		}
	}

	/**
	 * Static, so the values apply to every later instance until replaced.
	 */
	public static void setSponsoredByGetPointsListener(final WeltarenGetPointsListener getPointsListener, final String key) {
		SponsoredByDialogActivity.getPointsListener = getPointsListener;
		pointsKey = key;
	}

	protected void buildRootLayout(Context appContext) {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		int current = screenWidth;
		// The dialog is sized from the smaller side, so portrait and landscape give the same size.
		if (screenWidth > screenHeight) {
			current = screenHeight;
		}

		// Example on 1080×1920: current 1080, finalWidth 918, finalHeight 780.
		int finalWidth = (int) (current * .85f);
		int finalHeight = (int) (finalWidth * .85);

		// Width is finalHeight and height is finalWidth, so the example gives a 780-wide, 918-tall
		// dialog.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(finalHeight, finalWidth);
		lp.setMargins(0, 0, 0, 0);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setLayoutParams(lp);
		// A tap anywhere on the dialog body accepts, as the accept button does.
		dialogLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// VAST is checked first. Like the accept button, both branches need
				// publisherActivity; otherwise the tap does nothing.
				if (publisherActivity != null && isVast) {
					VastPlayer.getInstance().playInPopup(vastTitle);
					finish();
				} else if (publisherActivity != null) {
					SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
					Weltaren.showSponsoredBy(publisherActivity, appId, clientId, customParams, usrStat, level, sponsoredBy, getPointsListener, pointsKey);
					finish();
				}
			}
		});

		// The header (0.24), card (0.62) and footer (0.14) fractions sum to 1.0; for 918 that
		// gives 220 + 569 + 128 = 917.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (finalWidth * .24f));
		headerView.setLayoutParams(headerParams);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (finalWidth * .62f));
		contentCard.setLayoutParams(bodyParams);
		contentCard.setOrientation(LinearLayout.VERTICAL);
		contentCard.setGravity(Gravity.CENTER);
		// 3% padding, 27 px for a width of 918.
		int p = (int) (finalWidth * .03);
		contentCard.setPadding(p, p, p, p);

		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (finalWidth * .14f));
		footerLayout.setLayoutParams(footerParams);
		footerLayout.setBackgroundColor(Color.TRANSPARENT);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setGravity(Gravity.CENTER);

		// create close btn

		int squereDim = (int) WeltarenUtils.dpToPx(appContext, 20);
		int fontSize = (int) WeltarenUtils.dpToPx(appContext, 4);

		FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(squereDim, squereDim);
		closeButtonContainer = new FrameLayout(appContext);
		// Hidden until applyStyle shows it, when the style asks for the X.
		closeButtonContainer.setVisibility(View.GONE);
		closeButtonContainer.setLayoutParams(closeBtnParams);

		// Set after the params object was attached; it still takes effect because layout reads
		// that same object.
		closeBtnParams.leftMargin = squereDim;

		LinearLayout.LayoutParams imageViewParameters = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		closeCircleView = new CircleButton(appContext, 1, 1, 20, Color.BLACK, 5, Color.WHITE);
		closeCircleView.setLayoutParams(imageViewParameters);
		// The close circle reuses the reject click, so both dismissals behave the same.
		closeCircleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rejectButton.performClick();
			}
		});

		LinearLayout centerContainer = new LinearLayout(appContext);
		centerContainer.setLayoutParams(imageViewParameters);
		centerContainer.setGravity(Gravity.CENTER);

		closeLabel = new TextView(appContext);
		closeLabel.setGravity(Gravity.CENTER);
		closeLabel.setText("X");
		closeLabel.setTextColor(Color.BLACK);
		closeLabel.setTextSize(fontSize);

		// END create close btn

		closeButtonContainer.addView(closeCircleView);
		closeButtonContainer.addView(centerContainer);
		centerContainer.addView(closeLabel);

		FrameLayout popupContainer = new FrameLayout(appContext);
		// The outer frame is 5% taller than wide, 963 for 918.
		final int totalLayoutHeight = (int) (finalWidth * 1.05);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalWidth, totalLayoutHeight);
		popupContainer.setLayoutParams(layoutParams);

		RelativeLayout popupDialogContainer = new RelativeLayout(appContext);
		// Grows by one close square in each direction so the square has room at the dialog's
		// corner; the dialog is centred inside.
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(finalHeight + squereDim, finalWidth + squereDim);
		params3.gravity = Gravity.CENTER;
		popupDialogContainer.setLayoutParams(params3);
		popupDialogContainer.setGravity(Gravity.CENTER);
		popupDialogContainer.setBackgroundColor(Color.TRANSPARENT);

		dialogLayout.addView(headerView);
		dialogLayout.addView(contentCard);
		dialogLayout.addView(footerLayout);

		popupDialogContainer.addView(dialogLayout);

		popupContainer.addView(popupDialogContainer);
		// Added after the dialog so the close button draws above it.
		popupContainer.addView(closeButtonContainer);

		rootLayout.addView(popupContainer);

		rootLayout.setGravity(Gravity.CENTER);
		// Alpha 0xAA (170 of 255) gives a partly see-through black; applyStyle may replace it with
		// the window colour.
		rootLayout.setBackgroundColor(0xAA000000);

		// Passes finalWidth, so every size in buildDialogViews is relative to the dialog.
		buildDialogViews(appContext, finalWidth);
	}

	@Override
	public void onBackPressed() {
		// Only the back key reports the duration; the buttons close through finish without
		// reaching this.
		WeltarenUtils.reportDialogDuration(getApplicationContext(), appId, clientId, System.currentTimeMillis() - startTime);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Context appContext = this;
		initViews(appContext);
		buildRootLayout(appContext);
		applyStyle();
		setContentView(rootLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		WeltarenUtils.initActivity(this);
		WeltarenUtils.initActivityWindow(this);
		WeltarenUtils.initActivityDisplay(this);

		// The style is read before the extras because readExtras runs applyStyle.
		styleConfig = WeltarenUtils.getSponsoredByProperties(this);
		Intent intent = getIntent();
		// Extras are read on every creation, including when the activity is recreated with saved
		// state, so the views are always built.
		if (intent != null && intent.getExtras() != null) {
			readExtras(intent.getExtras());
		}

		startTime = System.currentTimeMillis();

		// Only scale and rotate animations are applied; any other WeltarenAnimation is ignored.
		if (animation != null) {
			if (animation instanceof WeltarenScaleAnimation) {
				LayoutAnimationController controller = new LayoutAnimationController(
						WeltarenScaleAnimation.scaleAnimation(((WeltarenScaleAnimation) animation).getScreenChoords()), 0);
				rootLayout.setLayoutAnimation(controller);
			} else if (animation instanceof WeltarenRotateAnimation) {
				LayoutAnimationController controller = new LayoutAnimationController(
						WeltarenRotateAnimation.rotateAnimation(((WeltarenRotateAnimation) animation).getScreenChoords()), 0);
				rootLayout.setLayoutAnimation(controller);
			}
		}

		// Taps on the dim background reject; taps on the dialog itself are handled by its own
		// listener, which accepts.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectButton.performClick();
			}
		});

		WeltarenUtils.onSponsoredByShown();
		setContentView(rootLayout);

		// The listener is told after the content is set.
		WeltarenEventListener eventListener = Weltaren.getEventListener();
		if (eventListener != null) {
			eventListener.onShowWoobProDialog();
		}
	}

	@Override
	protected void onPause() {
		// Runs on every pause, not only on close, so the listener and show state are updated
		// whenever the dialog leaves the foreground.
		WeltarenEventListener eventListener = Weltaren.getEventListener();
		if (eventListener != null) {
			eventListener.onCloseWoobProDialog();
		}
		SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
		super.onPause();
	}

	/**
	 * Values that map to none of the three cases keep Typeface.DEFAULT.
	 */
	private static Typeface getTypeface(final int ordinal) {
		Typeface typeface = Typeface.DEFAULT;

		WeltarenTypeface weltarenTypeface = WeltarenTypeface.fromOrdinal(ordinal);
		switch (weltarenTypeface) {
		case MONOSPACE:
			typeface = Typeface.MONOSPACE;
			break;
		case SANS_SERIF:
			typeface = Typeface.SANS_SERIF;
			break;
		case SERIF:
			typeface = Typeface.SERIF;
			break;
		default:
			break;
		}

		return typeface;
	}

	private void applyStyle() {
		// A null config leaves every default from the build methods.
		if (styleConfig != null) {
			// Text sizes
			int titleSize = styleConfig.getFontSizeTitle();
			// Integer.MIN_VALUE means unset; configured sizes are in sp and replace the pixel
			// sizes from buildDialogViews.
			if (titleSize != Integer.MIN_VALUE) {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			}
			int descSize = styleConfig.getFontSizeDesc();
			if (descSize != Integer.MIN_VALUE) {
				descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
			}
			int okSize = styleConfig.getFontSizeOk();
			if (okSize != Integer.MIN_VALUE) {
				acceptText.setTextSize(TypedValue.COMPLEX_UNIT_SP, okSize);
			}
			int cancelSize = styleConfig.getFontSizeCancel();
			if (cancelSize != Integer.MIN_VALUE) {
				rejectText.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelSize);
			}

			// Colors
			String titleColor = styleConfig.getTextColorTitle();
			// An empty string means unset. Any other value must parse with Color.parseColor, e.g.
			// "#RRGGBB", or it throws IllegalArgumentException, and the getters must not return
			// null.
			if (!titleColor.equals("")) {
				int color = Color.parseColor(titleColor);
				titleText.setTextColor(color);
			}
			String descColor = styleConfig.getTextColorDesc();
			if (!descColor.equals("")) {
				int color = Color.parseColor(descColor);
				descriptionText.setTextColor(color);
			}
			String headerViewColor = styleConfig.getBgColor();
			// The header colour also tints the close circle's ring and the X label.
			if (!headerViewColor.equals("")) {
				int color = Color.parseColor(headerViewColor);
				headerView.setCustomColorAndRequestSetBackground(color);
				closeCircleView.setOuterCircleColor(color);
				closeLabel.setTextColor(color);
			}
			String bodyViewColor = styleConfig.getBgColor2();
			if (!bodyViewColor.equals("")) {
				int color = Color.parseColor(bodyViewColor);

				contentCard.setCustomColorAndRequestSetBackground(color);
			}
			String rejectBtnColor = styleConfig.getCancelBtnColor();
			if (!rejectBtnColor.equals("")) {
				rejectButton.setBackgroundColor(Color.TRANSPARENT);
			}
			String rejectBtnTextColor = styleConfig.getCancelBtnTextColor();
			if (!rejectBtnTextColor.equals("")) {
				rejectText.setTextColor(Color.parseColor(rejectBtnTextColor));
			}
			String okBtnTextColor = styleConfig.getOkBtnTextColor();
			if (!okBtnTextColor.equals("")) {
				acceptText.setTextColor(Color.parseColor(okBtnTextColor));
			}
			String okBtnColor = styleConfig.getOkBtnColor();
			if (!okBtnColor.equals("")) {
				// Replaces both stored colours so the touch listener uses the configured colour
				// and its 80% darkened pressed shade.
				int color = Color.parseColor(okBtnColor);
				acceptButton.setBackgroundColor(color);
				mAcceptBtnUnpressedColor = color;
				mAcceptBtnPressedColor = darkenColor(color);
			}

			// Typeface
			int font = styleConfig.getTypefaceIntValue();
			boolean fontBold = styleConfig.isFontBold();
			boolean fontItalic = styleConfig.isFontItalic();
			// The family is applied to the description only; the style flags below apply to the
			// description and both Button widgets.
			Typeface typeface = getTypeface(font);
			descriptionText.setTypeface(typeface);

			if (fontBold && !fontItalic) {
				descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.BOLD);
				rejectButton.setTypeface(rejectButton.getTypeface(), Typeface.BOLD);
				acceptButton.setTypeface(acceptButton.getTypeface(), Typeface.BOLD);
			} else if (!fontBold && fontItalic) {
				descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.ITALIC);
				rejectButton.setTypeface(rejectButton.getTypeface(), Typeface.ITALIC);
				acceptButton.setTypeface(acceptButton.getTypeface(), Typeface.ITALIC);
			} else if (fontBold && fontItalic) {
				descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.BOLD_ITALIC);
				rejectButton.setTypeface(rejectButton.getTypeface(), Typeface.BOLD_ITALIC);
				acceptButton.setTypeface(acceptButton.getTypeface(), Typeface.BOLD_ITALIC);
			} else {
				descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.NORMAL);
				rejectButton.setTypeface(rejectButton.getTypeface(), Typeface.NORMAL);
				acceptButton.setTypeface(acceptButton.getTypeface(), Typeface.NORMAL);
			}

			// Display dialog close button
			if (styleConfig.isDisplayX()) {
				closeButtonContainer.setVisibility(View.VISIBLE);
				acceptRejectContainer.setVisibility(View.GONE);
			} else {
				closeButtonContainer.setVisibility(View.GONE);
				rejectButton.setVisibility(View.VISIBLE);
			}

			// Window Background Color
			String windowColor = styleConfig.getWindowColor();
			if (!windowColor.equals("")) {
				rootLayout.setBackgroundColor(Color.parseColor(windowColor));
			}
		}

	}

	/**
	 * Creates fresh instances of the views that the build methods configure; the remaining views
	 * are created inside those methods, so this must run before them on every build.
	 */
	private void initViews(final Context appContext) {

		rootLayout = new RelativeLayout(appContext);
		dialogLayout = new LinearLayout(appContext);

		headerView = new RoundedLinearLayout(appContext, Color.parseColor("#2b94d6"), 3,
				(int) WeltarenUtils.dpToPx(appContext, 15));
		contentCard = new RoundedLinearLayout(appContext, Color.WHITE, 12, (int) WeltarenUtils.dpToPx(appContext, 15));
		footerLayout = new LinearLayout(appContext);
		brandImageView = new ImageView(appContext);
		descriptionText = new TextView(appContext);
		titleText = new TextView(appContext);
		spareContainer = new RelativeLayout(appContext);
		rejectButton = new Button(appContext);
		acceptButton = new RoundedButton(appContext, Color.parseColor("#3cbc5b"), (int) WeltarenUtils.dpToPx(appContext, 5), true, (int) WeltarenUtils.dpToPx(appContext, 2));
	}

}
