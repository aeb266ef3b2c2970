/*
 * Shows offers as a vertical staggered grid whose column count is set at construction and can be
 * changed later. setAdsData replaces the shared offer list and notifies the inner adapter, which
 * reads that list both for the item count and when binding. Each holder wraps a LinearLayout
 * around one OfferItemView. Binding fills in its texts and starts separate asynchronous loads for
 * the offer image, the currency icon and the price-term icon. A click looks up the offer at the
 * holder's position and hands it, with the item's on-screen centre, to the host activity, which is
 * cast to OfferWallActivity.
 */
package com.weltaren.view.RecyclerView;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenUtils;
import com.weltaren.imagecache.ImageLoadListener;
import com.weltaren.imagecache.ImageLoader;
import com.weltaren.imagecache.ImageRequestSize;
import com.weltaren.model.WeltarenAdType;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.view.OfferItemView;
import com.weltaren.view.OfferWallActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferRecyclerView extends RecyclerView {
    /**
     * Context for the asset and image loads; it is also cast to OfferWallActivity when an item is
     * clicked.
     */
    private Activity activity;
    private OfferAdapter adapter;
    /**
     * Starts empty, so the adapter reports 0 items until setAdsData runs; setAdsData swaps in a
     * new list rather than changing this one.
     */
    private ArrayList<WeltarenOffer> offers;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * This is 5 dp in pixels. It is computed once, when the class is first loaded, so a later
     * change to WeltarenUtils.density is not seen.
     */
    private static final int spacing = (int) (5 * WeltarenUtils.density);

    public OfferRecyclerView(Activity activity , int numberOfColumns) {
        super(activity);
        this.activity = activity;
        offers = new ArrayList<WeltarenOffer>();
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHasFixedSize(false);
        setItemAnimator(new DefaultItemAnimator());
        // Each item gets the spacing on all four sides, so two neighbouring items end up 2 *
        // spacing apart.
        addItemDecoration(new SpacingDecoration(spacing));

        setBackgroundColor(Color.BLACK);

        // second argument: vertical orientation
        layoutManager = new StaggeredGridLayoutManager(numberOfColumns, 1);
        setLayoutManager(layoutManager);
        adapter = new OfferAdapter();
        setAdapter(adapter);
    }

    /**
     * Requests the offer's square image at w by h. The listener pops the image in by scaling it up
     * from its centre with an overshoot, but only when the image did not come from the cache.
     */
    private void loadOfferImage(final WeltarenOffer offer , final OfferItemView offerItemView , final int w , final int h){
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onImageLoaded(ImageView view, Bitmap image, String url, boolean fromCache) {
                if(!fromCache){
                    ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(300);
                    anim.setInterpolator(new OvershootInterpolator());
                    view.startAnimation(anim);
                }else {
                    Log.i("WeltarenRecyclerViewStaggeredGridView", "loadedFromCache: " + fromCache);
                }
            }
        };
        ImageRequestSize requestSize = new ImageRequestSize(w , h , w , h);
        ImageLoader.load(offerItemView.getOfferImageView() ,offer.getSquareImageUrl() ,0, listener,requestSize );
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Copies the array into a fresh list, keeping order and duplicates, then asks for a full
     * rebind, since any item may have changed.
     */
    public void setAdsData(WeltarenOffer[] offers) {
        this.offers = new ArrayList<WeltarenOffer>();
        for (WeltarenOffer offer : offers) {
            this.offers.add(offer);
        }
        adapter.notifyDataSetChanged();
    }

    public void setNumberOfColumns(int numberOfColumns) {
        // Only the span count changes; the adapter and the offer list stay as they are.
        layoutManager.setSpanCount(numberOfColumns);
    }

    /**
     * Has a single view type, and every holder it creates is an OfferViewHolder, which is why the
     * cast in onBindViewHolder holds.
     */
    public class OfferAdapter extends Adapter{

        @Override
        public int getItemCount() {
            return offers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createOfferViewHolder(parent , viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindOfferView((OfferViewHolder) holder, position);
        }

        public void bindOfferView (OfferViewHolder offerViewHolder , int position){
            final WeltarenOffer offer = offers.get(position);
            final OfferItemView offerItemView = offerViewHolder.getOfferView();
            // The image size follows the screen width: on a 1080 px wide screen the height is 1080
            // / 8 = 135 and the width 1080 / 14 = 77.
            int offerItemImageHeight = (WeltarenUtils.screenWidth / 8);
            int offerItemImageWidth = WeltarenUtils.screenWidth / 14;
            boolean forAccumulation = offer.getIsOfferForAccumulation();

            TextView offerTitleTextView = offerItemView.getOfferTitleTextView();
            offerTitleTextView.setText(offer.getTitle());
            offerTitleTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
            offerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ImageView offerImageView = offerItemView.getOfferImageView();

            loadOfferImage(offer, offerItemView, offerItemImageWidth, offerItemImageHeight);

            final ImageView currencyImageView = offerItemView.getOfferCurrencyImageView();
            // Clears the currency icon first, so a recycled view does not show the last offer's
            // icon while the new one loads; for accumulation offers it stays empty.
            currencyImageView.setImageDrawable(null);

            if(!forAccumulation) {
                if (Weltaren.verbose)
                    Log.i("WeltarenRecyclerViewStaggeredGridView", "offer.getCurrencyImageUrl() " + offer.getCurrencyImageUrl());

                WeltarenUtils.loadImage(activity, offer.getCurrencyImageUrl(), new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {

                        currencyImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {

                        // If the currency icon fails to load, the bundled loading image is shown
                        // over a solid colour background instead.
                        AssetLoader.loadAsset(activity, "ic_loading.png", new BitmapCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{new ColorDrawable(0xFF075687), new BitmapDrawable(bitmap)});
                                currencyImageView.setImageDrawable(layerDrawable);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

                    }
                });
            }

            String creditsText;
            // A default DecimalFormat uses the locale's pattern with grouping, and shows a decimal
            // separator only when there is a fraction; in an English locale 1500 becomes "1,500".
            DecimalFormat creditsFormatter = new DecimalFormat();
            creditsFormatter.setDecimalSeparatorAlwaysShown(false);
            // Accumulation offers show their accumulation points in place of credits.
            if(offer.getIsOfferForAccumulation()){
                creditsText = creditsFormatter.format(offer.getAccumulationOfferPoints());
            }else{
                creditsText = creditsFormatter.format(offer.getCredits());
            }
            TextView offerCreditTextView = offerItemView.getOfferCreditTextView();
            offerCreditTextView.setText(creditsText);
            offerCreditTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
            offerCreditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // APK offers use a fixed bundled icon; all other offers get an icon chosen by their ad
            // type.
            if(offer.getIsApkOffer()) {
                AssetLoader.loadAsset(activity, "apk_offer_icon.png", new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        offerItemView.getOfferPriceTermImageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }else{
                WeltarenAdType type = offer.getType() ;
                AssetLoader.loadTypeIcon(getContext(), type, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        offerItemView.getOfferPriceTermImageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            String priceTerm = StringResources.localizePaymentTerm(offer.getPrice());
            TextView offerPriceTextView = offerItemView.getOfferPriceTextView();
            offerPriceTextView.setText(priceTerm);
            offerPriceTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
            offerPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            TextView offerDescriptionTextView = offerItemView.getOfferDescriptionTextView();
            // Video offers hide the description; all other types show it with the same grey text
            // as the title.
            if (offer.getType() == WeltarenAdType.VIDEO){
                offerDescriptionTextView.setVisibility(View.GONE);
                offerDescriptionTextView.setVisibility(View.GONE);
            }else{
                offerDescriptionTextView.setVisibility(View.VISIBLE);
                offerDescriptionTextView.setText(offer.getDescription());
                offerDescriptionTextView.setTextColor(Color.parseColor("#ff5b5b5b"));
                offerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            offerItemView.setAdId(offer.getAdId());
        }

        public OfferViewHolder createOfferViewHolder(ViewGroup parent, int viewType){
            // The item container is given margin-capable params copied from the parent's current
            // layout params.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(parent.getLayoutParams());
            LinearLayout holder = new LinearLayout(parent.getContext());
            holder.setLayoutParams(layoutParams);

            return new OfferViewHolder(holder);
        }
    }

    /**
     * Creates one OfferItemView per holder and reuses it on every bind; the container LinearLayout
     * is what receives clicks.
     */
    public class OfferViewHolder extends ViewHolder{

        private OfferItemView offerView;

        public OfferViewHolder(LinearLayout itemView) {
            super(itemView);
            offerView = new OfferItemView(itemView.getContext());
            setupClickListener(itemView);
            addOfferView(itemView);
        }

        private void setupClickListener(LinearLayout fragment){
            fragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Weltaren.verbose)
                        Log.i("WeltarenRecyclerViewStaggeredGridView", "item clicked position");
                    int screenCoords[] = new int[2];
                    offerView.getLocationOnScreen(screenCoords);
                    // Finds the item's centre on screen from its top-left corner plus half its
                    // measured size: (100, 400) with a size of 300 by 200 gives (250, 500).
                    screenCoords[0] += offerView.getMeasuredWidth()/2;
                    screenCoords[1] += offerView.getMeasuredHeight()/2;

                    OfferWallActivity offerWallActivity = (OfferWallActivity) activity ;
                    // The position is used as an index into the current offer list.
                    int offerPosition = getPosition();
                    WeltarenOffer offer = offers.get(offerPosition);
                    offerWallActivity.offerWallItemClicked(offer , screenCoords);
                }
            });
        }

        private void addOfferView(LinearLayout holder){
            OfferItemView offerView = getOfferView();
            holder.addView(offerView);
        }

        public OfferItemView getOfferView() {
            return offerView;
        }
    }

    /**
     * Adds the same inset on every side of each item, whatever its position or the state.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
