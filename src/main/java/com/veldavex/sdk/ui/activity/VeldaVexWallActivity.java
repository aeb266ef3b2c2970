/*
 * Shows a list of offers whose loader call, header text, adapter and click behaviour depend on the
 * AdType passed to start(). onCreate reads the type, builds the matching adapter in setupAdapter
 * and then calls loadWall; the success callback fills that adapter and swaps the progress bar for
 * the content, while errors go to ErrorView, whose retry reruns the load. Tapping an offer either
 * opens VideoActivity or fetches the advertising ID and opens the offer URL with it appended.
 * Leaving through back or the close button broadcasts OW_CLOSED, and onDestroy cancels the loader.
 */
package com.veldavex.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavex.sdk.ApiConfig;
import com.veldavex.sdk.R;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.exceptions.SdkException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldavex.sdk.model.Offer;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.network2.JsonLoader;
import com.veldavex.sdk.network2.OfferLoader;
import com.veldavex.sdk.ui.adapter.CurrencyOfferAdapter;
import com.veldavex.sdk.ui.adapter.OfferAdapter;
import com.veldavex.sdk.ui.view.ErrorView;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.utils.AdvertisingIdHelper;

import java.util.ArrayList;

/**
 * Offer list whose content, title, loader call and adapter depend on the AdType passed to
 * start().
 */
public class VeldaVexWallActivity extends BaseActivity implements View.OnClickListener, OfferAdapter.OnOfferClickListener, CurrencyOfferAdapter.OnCurrencyOfferClickListener, ErrorView.RetryListener {

    private View contentView;
    private ProgressBar progressBar;
    private ErrorView errorView;
    private TextView userInfoButton;
    private TextView headerTitle;

    /**
     * Read in onCreate and checked by the load callback, the click handler and getWallUrl; it must
     * be set before setupAdapter and loadWall run.
     */
    public AdType offerType;

    private OfferAdapter nonIncentAdapter;
    private CurrencyOfferAdapter offerAdapter;

    private OfferLoader wallLoader;

    /**
     * Nothing is launched when ActivityUtils.isSdkReady says no; the type travels as a
     * Serializable extra that onCreate reads back.
     */
    public static void start(Context context, AdType offerType) {
        if (ActivityUtils.isSdkReady(context)) {
            Intent i = new Intent(context, VeldaVexWallActivity.class);
            i.putExtra("bundle_offer_type", offerType);
            context.startActivity(i);
        }
    }

    /*
     * Adding adapters
     *
     * Setting the areas of empty and the list of offers
     */

    private void setupAdapter(AdType type) {
        ImageView veldaVexImageFooter = (ImageView) findViewById(R.id.offer_toro_image_footer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) veldaVexImageFooter.getLayoutParams();

        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        ListView offerList = (ListView) findViewById(R.id.offer_list);

        // Only the adapter for the given type is created; the other field stays null, so code that
        // fills an adapter must branch on the same type. For any type other than these two no
        // adapter is set.
        switch (type) {
            case OFFER_WALL:
                offerAdapter = new CurrencyOfferAdapter(this, this);
                offerList.setAdapter(offerAdapter);
                // The footer image is aligned to the right only on the currency offer wall.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                veldaVexImageFooter.setLayoutParams(params);
                break;
            case NON_INCENT_WALL:
                nonIncentAdapter = new OfferAdapter(this, this);
                offerList.setAdapter(nonIncentAdapter);
                break;
        }

        offerList.setEmptyView(emptyView);
    }

    /*
     * Sending broadcast
     */

    private void sendCallbackBroadcast(String callbackType) {
        // setAction replaces the action passed to the constructor, so receivers filter on the
        // CALLBACK_INTENT action and read the callback type extra.
        Intent intent = new Intent("OTIntent");
        intent.putExtra("com.veldavex.callback_type", callbackType);
        intent.setAction("com.veldavex_video.sdk.CALLBACK_INTENT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Marks the broadcast as foreground so receivers run at higher priority.
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        }

        sendBroadcast(intent);
    }

    /*
     * Loading wall
     */

    private void loadWall() {
        try {
            // Created on the first load and reused by retries; onDestroy cancels it.
            if (wallLoader == null) {
                wallLoader = new OfferLoader();
            }
            fetchOffers();
        } catch (SdkException e) {
            handleError(e, errorView);
        }
    }

    /*
     * Fetching of offers
     */

    private void fetchOffers() throws SdkException {
        OfferLoader.OfferListCallback cb = new OfferLoader.OfferListCallback() {
            @Override
            public void onError(SdkException exception) {
                handleError(exception, errorView);
            }

            @Override
            public void onSuccess(String currencyName, int totalCredits, ArrayList<Offer> offers) {
                // The header uses a fixed title for the non-incentive wall and names the currency
                // on every other type.
                if (offerType == AdType.NON_INCENT_WALL) {
                    headerTitle.setText(getString(R.string.ot_non_incent_title));
                } else {
                    headerTitle.setText(getString(R.string.ot_earn_currency, currencyName));
                }
                final Spanned userInfo = Html.fromHtml(getString(R.string.ot_my_currency, currencyName));
                userInfoButton.setText(userInfo);
                // The user info button is made visible only on OFFER_WALL.
                if (offerType == AdType.OFFER_WALL) {
                    userInfoButton.setVisibility(View.VISIBLE);
                }

                // Both image caches are cleared on every successful load, so offer icons are
                // fetched again.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();

                // Fills the adapter that setupAdapter built for the same type.
                if (offerType == AdType.OFFER_WALL) {
                    offerAdapter.setCurrencyName(currencyName);
                    offerAdapter.replaceAll(offers);
                } else if (offerType == AdType.NON_INCENT_WALL) {
                    nonIncentAdapter.setCurrencyName(currencyName);
                    nonIncentAdapter.replaceAll(offers);
                }
                switchViews(progressBar, contentView, true);
            }
        };

        // OFFER_WALL uses loadOffers; every other type uses loadOffersDefault.
        if (offerType == AdType.OFFER_WALL) {
            wallLoader.loadOffers(cb);
        } else {
            wallLoader.loadOffersDefault(cb);
        }
    }

    /**
     * Returns a user id, not a URL: ApiConfig's for NON_INCENT_WALL, VeldaVexSdk's otherwise.
     */
    private String getWallUrl() {
        if (offerType == AdType.OFFER_WALL) {
            return VeldaVexSdk.getInstance().getUserId();
        } else if (offerType == AdType.NON_INCENT_WALL) {
            return ApiConfig.getInstance().getUserId();
        } else {
            return VeldaVexSdk.getInstance().getUserId();
        }
    }

    @Override
    public void switchViews(View progressBar, View contentView, boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /*
     * Click processing
     */

    @Override
    public void onOfferClick(final Offer offer) {
        // An offer with a video URL opens VideoActivity, except on the non-incentive wall, where
        // every offer takes the browser path below.
        if (!TextUtils.isEmpty(offer.getVideoUrl()) && offerType != AdType.NON_INCENT_WALL) {
            VideoActivity.start(this, offer, VeldaVexSdk.getInstance().getUserId(), VideoActivity.VideoType.OFFER_WALL);
        } else {
            if (TextUtils.isEmpty(AdvertisingIdHelper.advertisingId)) {
                // The progress bar is shown only when no advertising ID is cached yet, because
                // only then is a wait expected; the callback hides it in both outcomes.
                progressBar.setVisibility(View.VISIBLE);
            }

            ActivityUtils.fetchAdvertisingId(this, new AdvertisingIdHelper.AdvertisingIdCallback() {
                @Override
                public void onAdvertisingIdReceived(String advertisingId) {

                    progressBar.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(advertisingId)) {
                        // The offer URL is built with the type's user id from getWallUrl, and the
                        // advertising ID is then appended as the gaid query parameter, e.g. a URL
                        // ending in ?a=1 gains &gaid= followed by the ID.
                        String url = ActivityUtils.buildOfferUrl(offer.getOfferUrl(), getWallUrl());
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter("gaid", advertisingId);
                        ActivityUtils.openUri(VeldaVexWallActivity.this, builder.build());
                    } else {
                        // Without an advertising ID no URL is opened.
                        Toast.makeText(VeldaVexWallActivity.this, "Can't get advertising ID!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /*
     * 'Retry' button's click processing
     */

    @Override
    public void onRetry() {
        loadWall();
    }

    /*
     * Closing the wall
     */

    @Override
    public void onBackPressed() {
        // The broadcast is sent after the superclass handles back; the close button calls this
        // method too, so both ways out send OW_CLOSED.
        super.onBackPressed();
        sendCallbackBroadcast("OW_CLOSED");
    }

    /*
     * Processing certain events
     */

    @Override
    public void onClick(View view) {
        if (isClickAllowed(false)) {
            updateClickTime();
            int id = view.getId();
            if (id == R.id.user_info_btn) {
                VeldaVexSdk sdk = VeldaVexSdk.getInstance();
                String secret = sdk.getSecretKey();
                String appId = sdk.getAppId();
                String userId = sdk.getUserId();
                // The user info screen always opens with OFFER_WALL and the SDK's stored
                // credentials.
                UserInfoActivity.start(this, appId, secret, userId, AdType.OFFER_WALL);
            } else if (id == R.id.header_close_btn) {
                onBackPressed();
            }
        }
    }

    /*
     * Creating activities
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_activity_offer_toro_wall);

        // The type arrives as the Serializable extra set in start().
        offerType = (AdType) getIntent().getSerializableExtra("bundle_offer_type");

        contentView = findViewById(R.id.content_view);
        progressBar = (ProgressBar) findViewById(R.id.loader_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        userInfoButton = (TextView) findViewById(R.id.user_info_btn);
        headerTitle = (TextView) findViewById(R.id.header_title);

        setProgressBarColor(this, progressBar);
        // Starts with the progress bar shown and the content hidden until the first load succeeds.
        switchViews(progressBar, contentView, false);

        ActivityUtils.prepareActivity(this);

        errorView.setListener(this);
        // The adapter has to exist before loadWall, because the success callback writes into it.
        setupAdapter(offerType);

        loadWall();

        userInfoButton.setOnClickListener(this);
        findViewById(R.id.header_close_btn).setOnClickListener(this);

        ActivityUtils.onWallOpened(this);

        JsonLoader loader = new JsonLoader();
        loader.loadSilently(null, false);
    }

    @Override
    public void onDestroy() {
        // Stops the pending request so its callback does not update views of a destroyed activity.
        if (wallLoader != null) {
            wallLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
