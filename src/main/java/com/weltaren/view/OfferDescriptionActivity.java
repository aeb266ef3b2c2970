/*
 * Shows one offer, taken from the launching intent, and drives its action button from the offer's
 * install or download state. onCreate restores the offer and calls rebuildLayout, which builds an
 * orientation-specific OfferDetailView, fills it and runs setupView; setupView either derives the
 * button state from DownloadManager and a download id stored per ad, or swaps in an OfferView for
 * other offers. performAction opens an installed app, hands the offer to OfferActivity, or starts
 * the installer for a finished APK. A download-complete receiver and each onResume refresh the
 * button, which needs detailLayout to exist first.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenConfig;
import com.weltaren.WeltarenUtils;
import com.weltaren.imagecache.ImageLoader;
import com.weltaren.model.WeltarenAdType;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.view.animations.WeltarenAnimation;
import com.weltaren.view.animations.WeltarenScaleAnimation;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements View.OnClickListener so the activity itself can act as a click handler; its onClick
 * takes the same performAction path as the listeners the populate methods attach to the action
 * buttons.
 */
public class OfferDescriptionActivity extends Activity implements View.OnClickListener {
    /**
     * True between onResume and onPause. It is public and static so code outside this activity can
     * ask whether the description screen is showing; being shared by all instances, the last one
     * to pause or resume sets the value.
     */
    public static boolean isDescriptionActivityInForeground = false;

    /**
     * Parcel read from "OFFER_EXTRA"; setupView and both populate methods skip their work while it
     * is null.
     */
    private WeltarenOffer offer;
    /**
     * Optional entry animation from "ANIMATION_EXTRA"; only a WeltarenScaleAnimation has an
     * effect, becoming a layout animation on whichever layout gets populated.
     */
    private WeltarenAnimation animationExtra;
    /**
     * Layout for offers that are neither APK nor app-install; every setupView call for such an
     * offer builds a new one, otherwise it stays null.
     */
    private OfferView offerLayout;
    /**
     * Built on create and on each configuration change; updateActionButton and populateCircleIcons
     * read from it, so it must be built before either runs.
     */
    private OfferDetailView detailLayout;
    /**
     * Receiver for DownloadManager completion broadcasts; assigned only for APK offers and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver apkDownloadReceiver;

    /**
     * Static, so one holder is shared by every instance of this activity; it is handed to
     * loadCategoryImage when the category icon is loaded.
     */
    private static BitmapHolder imageCache = null;

    /**
     * Looks up a single download by id and returns its COLUMN_STATUS, or -1 when the cursor has no
     * row, as for an id the DownloadManager does not know. Callers turn -1 into STATUS_FAILED so
     * the button offers a fresh download.
     */
    private int queryDownloadStatus(long downloadId) {
        int statusValue = -1;

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(new long[]{downloadId});
        Cursor c = dm.query(query);
        if (c.moveToFirst()) {
            statusValue = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        return statusValue;
    }

    /**
     * APK and app-install offers keep the detail layout and get their button state from
     * initApkOfferState; any other offer replaces the content with a freshly built OfferView.
     * Called from rebuildLayout and again from each onResume, so on a fresh start a regular
     * offer's OfferView is built and filled twice.
     */
    private void setupView() {
        if (offer != null) {
            // create normal activity for regular offers.
            boolean isApkOffer = offer.getIsApkOffer();
            boolean isAppInstallOffer = (offer.getType() == WeltarenAdType.APP_INSTALL);
            if (isApkOffer || isAppInstallOffer) {
                initApkOfferState();
            } else {
                offerLayout = new OfferView(this);
                setContentView(offerLayout);
                populateOfferLayout();
            }
        }
    }

    /**
     * Maps the offer and a DownloadManager status onto an ActionState. App-install offers that are
     * neither APK nor web-APK ignore the status and get OPEN or INSTALL from the installed-package
     * check; web-APK offers always get OPEN; all remaining cases, a null offer included, go
     * through the status switch.
     */
    private void adjustUiForDownloadStatus(int statusValue) {
        if ((offer != null) && (!offer.getIsApkOffer()) && (!offer.isWebApkOffer())) {
            // app-install non-apk offers -- either "open" or "install" but no "in-progress" or "downloaded"
            if (isPackageInstalled(offer.getPackageName()))
                updateActionButton(ActionState.OPEN);
            else
                updateActionButton(ActionState.INSTALL);
        } else if ((offer != null) && (offer.isWebApkOffer())) {
            // web apk offers -- always "open"
            updateActionButton(ActionState.OPEN);
        } else {
            if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "OfferDescriptionActivity | adjustUIForApkDownloadDescriptionScreen | status = " + statusValue);
            // STATUS_PENDING, STATUS_PAUSED and any other value match no case, so the button keeps
            // its previous state; a paused download that showed DOWNLOAD_IN_PROGRESS keeps showing
            // it.
            switch (statusValue) {
                case DownloadManager.STATUS_RUNNING:
                    updateActionButton(ActionState.DOWNLOAD_IN_PROGRESS);
                    break;
                case DownloadManager.STATUS_FAILED:
                    updateActionButton(ActionState.DOWNLOAD);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    updateActionButton(ActionState.INSTALL);
                    break;
            }
        }
    }

    /**
     * The APK MIME type makes the system package installer handle the file; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void openApkInstaller(Uri intentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs in onCreate before any layout exists. Only offers flagged by getIsApkOffer register the
     * download receiver here, so other offers never follow download completion.
     */
    private void restoreFromBundle(Bundle bundle) {
        offer = bundle.getParcelable("OFFER_EXTRA");
        if (offer != null) {
            if (offer.getIsApkOffer()) {
                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "ApkDownload Receiver: registering.");
                registerApkDownloadReceiver();
            }
        }
        animationExtra = bundle.getParcelable("ANIMATION_EXTRA");
    }

    /**
     * Paints the container with an oval ShapeDrawable of the given colour. setBackground exists
     * from API 16 (JELLY_BEAN); older devices use the deprecated setBackgroundDrawable, which is
     * why the lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    private void setCircleBackground(LinearLayout circle, int color) {
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(color);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            circle.setBackground(background);
        } else {
            circle.setBackgroundDrawable(background);
        }
    }

    /**
     * States of the detail layout's action area: DOWNLOAD before a download or after a failed one,
     * DOWNLOAD_IN_PROGRESS while DownloadManager runs, INSTALL once the APK is on the device or
     * for an app not yet installed, OPEN when the app can be launched.
     */
    private enum ActionState {
        DOWNLOAD,
        DOWNLOAD_IN_PROGRESS,
        INSTALL,
        OPEN
    }

    /**
     * Requires detailLayout, so it may only be called after rebuildLayout has created OfferDetailView.
     */
    @SuppressLint("NewApi")
    private void updateActionButton(ActionState state) {
        Button close = detailLayout.getActionButton();
        final TypewriterTextView threeDotsTV = detailLayout.getThreeDotsTV();
        final TextView offerPriceTermTextView = detailLayout.getOfferPriceTermTextView();
        final ImageView priceTermImage = detailLayout.getOfferPriceTermImageView();

        // Made visible before the null check, so the icon view is shown even when the method
        // returns early; states without an icon hide it again below.
        priceTermImage.setVisibility(View.VISIBLE);

        if (close == null) {
            if (Weltaren.verbose) Log.d("OfferDescriptioActivity", "DescriptionActivity action button is null when requesting UI change");
            return;
        }

        // Button stuff: background
        GradientDrawable shape = new GradientDrawable();
        // Radius of 8 dp converted to pixels for the current screen density; the shape starts
        // without a colour and each case sets one.
        shape.setCornerRadius(WeltarenUtils.dpToPx(this, 8.0F));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            close.setBackground(shape);
        } else {
            close.setBackgroundDrawable(shape);
        }


        // The label goes to the price-term text view, not the button text. The shape is already
        // the button background, so setting its colour inside each case recolours the button;
        // DOWNLOAD, INSTALL and OPEN share one colour, DOWNLOAD_IN_PROGRESS uses another.
        switch (state) {
            case DOWNLOAD:
                offerPriceTermTextView.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_DOWNLOAD", StringResources.getString("OW_OFFER_DESCRIPTION_APK_DOWNLOAD")));
                // Hiding the dots and stopping their animation means a switch away from
                // DOWNLOAD_IN_PROGRESS leaves no typewriter effect running.
                threeDotsTV.setVisibility(View.INVISIBLE);
                threeDotsTV.stop();
                shape.setColor(Color.parseColor("#ff00AEEF"));


                // The icon arrives through a callback; on failure the image view is removed from
                // the layout rather than left showing an earlier bitmap.
                AssetLoader.loadAsset(this, "download_icon.png", new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        priceTermImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                        priceTermImage.setVisibility(View.GONE);
                    }
                });

                break;
            case DOWNLOAD_IN_PROGRESS:
                offerPriceTermTextView.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_IN_PROGRESS", StringResources.getString("OW_OFFER_DESCRIPTION_APK_IN_PROGRESS")));
                threeDotsTV.setVisibility(View.VISIBLE);
                // Starts the typewriter animation of three dots beside the label while the
                // download runs.
                threeDotsTV.animateText("...");
                shape.setColor(Color.parseColor("#ff595959"));

                priceTermImage.setVisibility(View.GONE);
                break;
            case INSTALL:
                offerPriceTermTextView.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_INSTALL", StringResources.getString("OW_OFFER_DESCRIPTION_APK_INSTALL")));
                threeDotsTV.setVisibility(View.INVISIBLE);
                threeDotsTV.stop();
                shape.setColor(Color.parseColor("#ff00AEEF"));

                AssetLoader.loadAsset(this, "ic_package.png", new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        priceTermImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                        priceTermImage.setVisibility(View.GONE);
                    }
                });


                break;
            case OPEN:
                offerPriceTermTextView.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_OPEN", StringResources.getString("OW_OFFER_DESCRIPTION_OPEN")));
                // GONE rather than INVISIBLE, so the dots give up their space in the layout.
                threeDotsTV.setVisibility(View.GONE);
                shape.setColor(Color.parseColor("#ff00AEEF"));

                priceTermImage.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Starts the launcher intent PackageManager reports for the package; performAction calls it
     * only after isPackageInstalled returned true.
     */
    private void openApp(String packageName) {
        Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(i);
    }

    /**
     * Sets a new OfferDetailView as content, fills it and reapplies the offer state through
     * setupView. The second constructor argument is false in landscape and true otherwise; the
     * third is true for a ranking of at least 4.0, so 4.2 gives true and 3.9 false. The ranking is
     * read directly, so offer must already be restored.
     */
    private void rebuildLayout() {
        boolean showReview = false;
        if (offer.getRanking() >= 4.0F) {
            showReview = true;
        }

        if (WeltarenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            detailLayout = new OfferDetailView(this, false, showReview);
        } else {
            detailLayout = new OfferDetailView(this, true, showReview);
        }


        setContentView(detailLayout);
        populateDetailLayout();
        setupView();
    }

    /**
     * Fetches the installed application list and lets WeltarenUtils search it for the package
     * name; used both for the button state and before opening the app.
     */
    private boolean isPackageInstalled(String targetPackageName) {

        List<ApplicationInfo> packages = WeltarenUtils.getInstalledApplications(this);
        return WeltarenUtils.isPackageInstalled(this, targetPackageName, packages);
    }

    /**
     * Reads the DownloadManager id stored under the ad id, e.g. adId 42 gives key
     * "sprefs_key_apk_download_adId_to_dId_42", defaulting to -1. performAction and the receiver
     * build the same key, so all three must agree on it. The status then sets the button and the
     * circle icons are filled.
     */
    private void initApkOfferState() {
        long downloadManagerId = WeltarenUtils.getPreferences(OfferDescriptionActivity.this).
                getLong("sprefs_key_apk_download_adId_to_dId_" + offer.getAdId(), -1L);
        
        int statusValue = queryDownloadStatus(downloadManagerId);
        if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "OfferDescriptionActivity | initWithBundle | statusValue = " + statusValue);
        // A missing download (-1) counts as failed, so for an APK offer the button shows DOWNLOAD.
        if (statusValue == -1) {
            statusValue = DownloadManager.STATUS_FAILED;
        }

        adjustUiForDownloadStatus(statusValue);
        populateCircleIcons();
    }

    /**
     * Fills the OfferView used for regular offers. Every getter result is null-checked apart from
     * the close button, which the layout must provide.
     */
    private void populateOfferLayout() {
        if (offer != null) {

            ImageView offerImageView = offerLayout.getOfferImageView();
            if (offerImageView != null) {
                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer.getSquareImageUrl() " + offer.getSquareImageUrl());
                // set the image of the offer
                ImageLoader.loadImage(offerImageView, offer.getSquareImageUrl(), 0, null, null);
            }

            TextView offerTitleTextView = offerLayout.getOfferTitleTextView();
            if (offerTitleTextView != null) {
                // set the offer title
                offerTitleTextView.setText(offer.getTitle());
            }

            TextView offerDescriptionTextView = offerLayout.getOfferDescriptionTextView();
            if (offerDescriptionTextView != null) {
                // set the offer description text
                offerDescriptionTextView.setText(offer.getDescription() + "");
            }

            final RatingBar offerRatingBar = offerLayout.getOfferRatingBar();
            // show the ratingbar only for app install offers with a rating of at least 4
            if (offerRatingBar != null) {
                // Starts INVISIBLE rather than GONE, so the bar keeps its space in the layout
                // whether or not a rating is shown.
                offerRatingBar.setVisibility(View.INVISIBLE);
            }
            if (WeltarenAdType.APP_INSTALL == offer.getType() && offerRatingBar != null) {
                float rating = offer.getRanking();
                if (rating >= 4.0F) {
                    offerRatingBar.setVisibility(View.VISIBLE);
                    offerRatingBar.setRating(rating);
                }
            }

            final ImageView currencyImage = offerLayout.getOfferCurrencyImageView();
            if (currencyImage != null){

                // Accumulation offers show a bundled asset instead of the currency image from the
                // offer's URL; a failed asset load leaves the view unchanged.
                if(offer.getIsOfferForAccumulation()) {
                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer showing accumulation image");
                    AssetLoader.loadAsset(this, "ic_accumulation.png", new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            currencyImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    // set the image of the currency

                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer.getCurrencyImageUrl() " + offer.getCurrencyImageUrl());
                    ImageLoader.loadImage(currencyImage, offer.getCurrencyImageUrl(), 0, null, null);
                }
            }



            TextView offerCreditTextView = offerLayout.getOfferCreditTextView();
            if (offerCreditTextView != null) {
                double credits;
                // Accumulation offers display their points in place of the credit amount.
                if(offer.getIsOfferForAccumulation()) {
                    credits = offer.getAccumulationOfferPoints();
                } else {
                    credits = offer.getCredits();
                }
                // Uses the default locale's pattern, which drops the separator for whole values:
                // 1500.0 becomes "1,500" in an English locale while 12.5 stays "12.5". Number and
                // credits name then appear on two lines.
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setDecimalSeparatorAlwaysShown(false);

                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "credits text: " + credits + "\n" + offer.getCreditsName());
                String formatted = decimalFormat.format(credits);

                offerCreditTextView.setText(formatted + "\n" + offer.getCreditsName());
            }

            final ImageView offerPriceTermImageView = offerLayout.getOfferPriceTermImageView();
            // The type icon is requested only when the offer has a type; on failure the view keeps
            // whatever image it had.
            if (offerPriceTermImageView != null && offer.getType() != null) {
                AssetLoader.loadTypeIcon(this, offer.getType(), new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        offerPriceTermImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            final TextView offerPriceTextView = offerLayout.getOfferPriceTextView();
            if (offerPriceTextView != null) {
                offerPriceTextView.setText(StringResources.localizePaymentTerm(offer.getPrice()));
            }

            Button actionButton = offerLayout.getActionButton();
            if (actionButton != null) {

                if (offer.getType() == WeltarenAdType.APP_INSTALL){
                    actionButton.setText(StringResources.getStringOrDefault("NON_INCENT_ACCEPT_BUTTON", StringResources.getString("NON_INCENT_ACCEPT_BUTTON")));
                } else {
                    actionButton.setText(StringResources.getStringOrDefault("INCENT_ACCEPT_BUTTON", StringResources.getString("INCENT_ACCEPT_BUTTON")));
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performAction();
                    }
                });
            }

            ImageButton closeButton = offerLayout.getCloseButton();
            // Closing reports RESULT_OK to the caller whether or not the offer was acted on.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });


            // Turns the scale animation built from the stored screen coordinates into a layout
            // animation with zero delay between children, so all children animate at once; other
            // WeltarenAnimation subtypes are ignored.
            if (animationExtra != null && animationExtra instanceof WeltarenScaleAnimation) {
                LayoutAnimationController controller =
                        new LayoutAnimationController(
                                WeltarenScaleAnimation.scaleAnimation(((WeltarenScaleAnimation)animationExtra).getScreenChoords()),0.0f);
                offerLayout.setLayoutAnimation(controller);
            }
        }
    }

    /**
     * Fills the OfferDetailView for APK and app-install offers like populateOfferLayout does, but
     * without rating bar, type icon, price text or button label; the label and icon of the action
     * area come from updateActionButton once setupView runs.
     */
    private void populateDetailLayout() {
        if (offer != null) {

            ImageView offerImageView = detailLayout.getOfferImageView();
            if (offerImageView != null) {
                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer.getSquareImageUrl() " + offer.getSquareImageUrl());
                // set the image of the offer
                ImageLoader.loadImage(offerImageView, offer.getSquareImageUrl(), 0, null, null);
            }

            TextView offerTitleTextView = detailLayout.getOfferTitleTextView();
            if (offerTitleTextView != null) {
                // set the offer title
                offerTitleTextView.setText(offer.getTitle());
            }

            TextView offerDescriptionTextView = detailLayout.getOfferDescriptionTextView();
            if (offerDescriptionTextView != null) {
                // set the offer description text
                offerDescriptionTextView.setText(offer.getDescription() + "");
            }

            final ImageView currencyImage = detailLayout.getOfferCurrencyImageView();
            if (currencyImage != null){

                if(offer.getIsOfferForAccumulation()) {
                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer showing accumulation image");
                    AssetLoader.loadAsset(this, "ic_accumulation.png", new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            currencyImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    // set the image of the currency

                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "mOffer.getCurrencyImageUrl() " + offer.getCurrencyImageUrl());
                    ImageLoader.loadImage(currencyImage, offer.getCurrencyImageUrl(), 0, null, null);
                }
            }



            TextView offerCreditTextView = detailLayout.getOfferCreditTextView();
            TextView offerCreditOnlyNumberTextView = detailLayout.getOfferCreditOnlyNumberTextView();
            if (offerCreditTextView != null) {
                double credits;
                if(offer.getIsOfferForAccumulation()) {
                    credits = offer.getAccumulationOfferPoints();
                } else {
                    credits = offer.getCredits();
                }
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setDecimalSeparatorAlwaysShown(false);

                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "credits text: " + credits + "\n" + offer.getCreditsName());
                String formatted = decimalFormat.format(credits);

                // Credits name and formatted number go to separate views here instead of one
                // two-line text; the number view is optional.
                offerCreditTextView.setText(offer.getCreditsName());

                if (offerCreditOnlyNumberTextView != null) {
                    offerCreditOnlyNumberTextView.setText(formatted);
                }

            }

            Button actionButton = detailLayout.getActionButton();
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performAction();
                    }
                });
            }

            ImageButton closeButton = detailLayout.getCloseButton();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });


            if (animationExtra != null && animationExtra instanceof WeltarenScaleAnimation) {
                LayoutAnimationController controller =
                        new LayoutAnimationController(
                                WeltarenScaleAnimation.scaleAnimation(((WeltarenScaleAnimation)animationExtra).getScreenChoords()),0.0f);
                detailLayout.setLayoutAnimation(controller);
            }
        }
    }

    /**
     * Runs when the action button is pressed and picks one outcome in order. Any APK, web-APK or
     * app-install offer whose package is installed just opens the app. Otherwise offers that are
     * not APK, or are web-APK, go to OfferActivity for a result. Only a plain APK offer reaches
     * the download check: a finished download opens the installer, anything else starts
     * OfferActivity again.
     */
    private void performAction() {

        if(offer.getIsApkOffer() || offer.isWebApkOffer() || offer.getType() == WeltarenAdType.APP_INSTALL) {
            // open the app right away if it is already installed
            String packageName = offer.getPackageName();
            if (isPackageInstalled(packageName)) {
                openApp(packageName);
                return;
            }

        }

        if (!offer.getIsApkOffer() || offer.isWebApkOffer()) {
            // this is a regular offer, don't bother checking download status
            openOfferActivity();
            return;
        }
        
        long downloadManagerId = WeltarenUtils.getPreferences(OfferDescriptionActivity.this).
                getLong("sprefs_key_apk_download_adId_to_dId_" + offer.getAdId(), -1L);

        int apkDownloadStatus = queryDownloadStatus(downloadManagerId);

        // Success means the file is on the device; its URI comes from the stored download id and
        // is also used to track the install for this package and ad.
        if (apkDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Uri fileUri = WeltarenUtils.getDownloadedFileUri(getApplicationContext(), downloadManagerId);
            // status is "Success" = APK is downloaded successfully and is stored on the device
            openApkInstaller(fileUri);
            WeltarenUtils.trackApkInstall(getApplicationContext(), fileUri, offer.getPackageName(), offer.getAdId());
        } else {
            // status is either "Pending", "Running" or "Paused" = APK is being downloaded
            // status is either "Failed" or else = APK Download has never begun/failed and we are ready to press "download"
            updateActionButton(ActionState.DOWNLOAD_IN_PROGRESS);
            Intent intent = new Intent(this,OfferActivity.class);
            intent.putExtra("clickURL", offer.getUrl());
            intent.putExtra("conversionType", offer.getType().ordinal());
            intent.putExtra("adId", offer.getAdId());
            intent.putExtra("appId", offer.getPackageName());
            intent.putExtra("isWebApk", offer.isWebApkOffer());
            startActivity(intent);
        }

    }

    /**
     * Registers for ACTION_DOWNLOAD_COMPLETE. Each broadcast's download id is compared with the id
     * stored for this offer's ad, so completions of other downloads are ignored; a match
     * re-queries DownloadManager and updates the button, again treating -1 as STATUS_FAILED.
     */
    private void registerApkDownloadReceiver() {
        apkDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "ApkDownload Receiver: onReceive");
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // A broadcast without the extra yields 0, which differs from the -1 default of
                    // the stored id, so it never matches an offer that has no stored download.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    long downloadManagerId = WeltarenUtils.getPreferences(OfferDescriptionActivity.this).
                            getLong("sprefs_key_apk_download_adId_to_dId_" + offer.getAdId(), -1L);
                    if (downloadId != downloadManagerId) {
                        // the broadcast is for another download
                        return;
                    }
                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "OfferDescriptionActivity | registerApkDownloadReceiver | downloadId = " + downloadId);
                    int statusValue = queryDownloadStatus(downloadId);
                    if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "OfferDescriptionActivity | registerApkDownloadReceiver | statusValue = " + statusValue);
                    if (statusValue == -1) {
                        statusValue = DownloadManager.STATUS_FAILED;
                    }

                    adjustUiForDownloadStatus(statusValue);
                }
            }
        };
        registerReceiver(apkDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Fills the round info icons of the detail layout: CPE or install term, free or paid, time
     * estimate, rating and category, each with an icon delivered through a callback and a text
     * label. Only the category and rating containers get the oval background here. Called from
     * initApkOfferState, so detailLayout and offer must both be set.
     */
    private void populateCircleIcons() {

        final ImageView circleCategoryIV;
        final ImageView circleCpeIV;
        final ImageView circlePriceIV;
        final ImageView circleTimeEstIV;
        final ImageView circleRatingIV;

        LinearLayout category = detailLayout.getCircleIconCategory();
        detailLayout.getCircleIconCPE();
        detailLayout.getCircleIconPrice();
        detailLayout.getCircleIconTimeEst();
        LinearLayout rating = detailLayout.getCircleIconRating();

        // set background for Category and Rating Containers
        setCircleBackground(category, Color.parseColor("#ff00AEEF"));
        setCircleBackground(rating, Color.parseColor("#ff00AEEF"));

        circleCategoryIV = detailLayout.getCircleCategoryIV();
        circleCpeIV = detailLayout.getCircleCpeIV();
        circlePriceIV = detailLayout.getCirclePriceIV();
        circleTimeEstIV = detailLayout.getCircleTimeEstIV();
        circleRatingIV = detailLayout.getCircleRatingIV();

        boolean isCpe = offer.isApkOfferIsCpe();

        // The CPE flag chooses both this icon and the CPE text further down, so the two always
        // agree.
        String cpeTerm = isCpe? "circle_icons_CPE_small.png":"circle_icon_install_small.png";
        AssetLoader.loadAsset(this, cpeTerm , new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                circleCpeIV.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });

        String paymentTerm = offer.getIsPaid()? "circle_icon_paid_small.png" : "circle_icon_free_small.png";
        AssetLoader.loadAsset(this, paymentTerm, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                circlePriceIV.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });

        AssetLoader.loadAsset(this, "circle_icon_time_small.png", new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                circleTimeEstIV.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });

        AssetLoader.loadAsset(this, "circle_icons_rating.png", new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                circleRatingIV.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });

        // set image for category
        String catString = WeltarenConfig.getAppCategory(offer.getApkOfferCategory());

        // The offer's category is mapped through WeltarenConfig; a null or empty result skips the
        // icon and leaves the category image view unchanged, while the category text below is
        // still set from the offer.
        if (!TextUtils.isEmpty(catString)) {
            String imageNameCategory = WeltarenUtils.getCategoryImageName(catString);
            WeltarenUtils.loadCategoryImage(this, catString, imageNameCategory, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap availableBitmap) {
                    circleCategoryIV.setImageBitmap(availableBitmap);
                }

                @Override
                public void onFailure() {
                }
            }, imageCache);
        }

        TextView circleIconTimeEstTV = detailLayout.getCircleIconTimeEstTV();
        circleIconTimeEstTV.setText(offer.getApkOfferCompleteEstTime());

        TextView circleIconCpeTV = detailLayout.getCircleIconCpeTV();
        if(isCpe) {
            circleIconCpeTV.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_CPE_TERM", StringResources.getString("OW_OFFER_DESCRIPTION_APK_CPE_TERM")));
        } else {
            // Non-CPE offers reuse the OW_OFFER_DESCRIPTION_APK_INSTALL string, the same text the
            // INSTALL button state shows.
            circleIconCpeTV.setText(StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_INSTALL", StringResources.getString("OW_OFFER_DESCRIPTION_APK_INSTALL")));
        }

        TextView circleIconCategoryTV = detailLayout.getCircleIconCategoryTV();
        circleIconCategoryTV.setText(offer.getApkOfferCategoryText());

        TextView circleIconPriceTV = detailLayout.getCircleIconPriceTV();
        String priceTerm;
        if (offer.getIsPaid()) {
            priceTerm = StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_PTERM_PAID", StringResources.getString("OW_OFFER_DESCRIPTION_APK_PTERM_PAID"));
        } else {
            priceTerm = StringResources.getStringOrDefault("OW_OFFER_DESCRIPTION_APK_PTERM_FREE", StringResources.getString("OW_OFFER_DESCRIPTION_APK_PTERM_FREE"));
        }
        circleIconPriceTV.setText(priceTerm);

        TextView circleIconRatingTV = detailLayout.getCircleIconRatingTV();
        if (circleIconRatingTV != null) {
            float ratingValue = offer.getRanking();
            // Set only for rankings of at least 4.0, the same threshold rebuildLayout uses for
            // showReview; lower rankings leave the text as the layout created it.
            if (ratingValue >= 4.0F) {
                String ratingStr;
                try {
                    // "%.1f" rounds to one decimal with the default locale's separator, e.g. 4.56
                    // becomes "4.6"; if formatting throws, the plain float text such as "4.56" is
                    // used.
                    ratingStr = String.format("%.1f", ratingValue);
                } catch (Exception e) {
                    ratingStr = String.valueOf(ratingValue);
                }
                circleIconRatingTV.setText(ratingStr);
            }
        }
    }

    /**
     * Passes click URL, the ordinal of the offer type, ad id, package name and web-APK flag to
     * OfferActivity and waits for a result under request code 21, which onActivityResult checks.
     * Sending the ordinal ties the receiving side to the enum's declaration order.
     */
    private void openOfferActivity() {
        Intent intent = new Intent(this, OfferActivity.class);
        if (Weltaren.verbose) Log.i("OfferDescriptioActivity", " openOffer");
        intent.putExtra("clickURL", offer.getUrl());
        intent.putExtra("conversionType", offer.getType().ordinal());
        intent.putExtra("adId", offer.getAdId());
        intent.putExtra("appId", offer.getPackageName());
        intent.putExtra("isWebApk", offer.isWebApkOffer());
        startActivityForResult(intent, 21);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of openOfferActivity are handled; on RESULT_OK the returned intent is
        // itself started as the next activity, and a null intent is ignored.
        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                if (Weltaren.verbose) Log.i("OfferDescriptioActivity", "OfferDescriptionActivity | OPEN_OFFER_REQUEST_CODE");
                if (data != null) {
                    startActivity(data);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // the user pressed the offer's action button
        performAction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new OfferDetailView is built so the portrait or landscape variant matches the new
        // orientation. The offer state is then applied again through setupView.
        rebuildLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature come before super.onCreate and before
        // rebuildLayout calls setContentView, since a window feature cannot be requested once
        // content exists. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows
        // behind it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        WeltarenUtils.prepareActivity(this);
        WeltarenUtils.setupActivity(this);
        WeltarenUtils.configureActivity(this);

        Intent startingIntent = getIntent();
        // Extras are read on a fresh start and on recreation from saved state, so offer and
        // animationExtra are always restored from the intent.
        if (startingIntent != null && startingIntent.getExtras() != null) {
            restoreFromBundle(startingIntent.getExtras());
        }

        rebuildLayout();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it keeps super.onDestroy running in that case.
        try {
            unregisterReceiver(apkDownloadReceiver);
        } catch (IllegalArgumentException e) {
            // we probably never registered our receiver
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDescriptionActivityInForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDescriptionActivityInForeground = true;
        // Rerunning setupView on every resume picks up changes made while another activity was in
        // front, such as an app installed or a download that finished.
        setupView();
    }
}
