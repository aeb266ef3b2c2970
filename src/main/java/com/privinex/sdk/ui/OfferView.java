/*
 * Fills one inflated offer card and picks one of three layouts in setModel. A rewarded video not
 * yet watched shows the play view and an earn label. A watched rewarded video shows the post-play
 * card with an install button, a review count, a row of five stars and a thumbnail loaded through
 * HttpClient. Any other offer shows its name, description, formatted credits and a Picasso image.
 * onFinishInflate must run before setModel, because it binds the child views and builds the
 * credits formatter that setModel uses.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.api.callback.BitmapCallback;
import com.privinex.sdk.api.callback.HttpClient;
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.api.model.OfferRating;
import com.privinex.sdk.R;
import com.privinex.sdk.util.NameUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OfferView extends RelativeLayout {

    private static String TAG = "Adscend_OfferView";
    /**
     * These views are null until onFinishInflate looks them up in the inflated layout.
     */
    private TextView nameText, descriptionText, ratingText, ratingCountText, offerNameText;
    private LinearLayout videoPlayCard, starViewLayout;
    private RelativeLayout postPlayCard;
    private View rewardVideoPlayView;
    public Button creditsButton;
    private ImageView thumbImage;
    public ImageView videoPlayIcon, closeButton;
    private ArrayList<ImageView> starViews;
    private DecimalFormat creditsFormat;
    /**
     * Set only in the two rewarded-video branches of setModel; the plain-offer branch leaves the
     * earlier value in place.
     */
    private OfferRating currentOffer;

    public OfferView(Context context) {
        super(context);
    }

    public OfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call swaps in a new list of five blank ImageViews, so setStarRating paints the newest
     * row; setStarRating needs this to have run first.
     */
    public LinearLayout createStarLayout(){

        starViews = new ArrayList<>();

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for(int i = 0; i < 5; i++){
            ImageView ratingStar = new ImageView(getContext());
            linearLayout.addView(ratingStar);
            starViews.add(ratingStar);
        }

        return linearLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameText = (TextView) this.findViewById(R.id.offers_list_item_name);
        descriptionText = (TextView) this.findViewById(R.id.offers_list_item_description);
        thumbImage = (ImageView)this.findViewById(R.id.offers_list_item_thumb);
        creditsButton = (Button)this.findViewById(R.id.offers_list_item_credits);
        ratingText = (TextView) this.findViewById(R.id.offer_rating);
        rewardVideoPlayView = findViewById(R.id.rewardvideo_play);
        videoPlayIcon = (ImageView) findViewById(R.id.videoPlay);
        postPlayCard = (RelativeLayout) findViewById(R.id.post_play_card);
        videoPlayCard = (LinearLayout) findViewById(R.id.video_play_card);
        ratingCountText = (TextView) findViewById(R.id.offers_list_item_rating_count);
        offerNameText = (TextView) findViewById(R.id.offer_name);
        starViewLayout = (LinearLayout) findViewById(R.id.star_view_layout);
        closeButton = (ImageView) findViewById(R.id.close_btn);

        // The Locale.US instance is cast to DecimalFormat so its symbols can be edited, giving
        // comma grouping: 12500 formats as "12,500".
        creditsFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbol = creditsFormat.getDecimalFormatSymbols();
        decimalFormatSymbol.setGroupingSeparator(',');
        creditsFormat.setDecimalFormatSymbols(decimalFormatSymbol);
    }

    public void setModel(Offer offer) {

        // Not yet watched: only the play view and earn label show, and the credits button is
        // hidden.
        if(offer.getRewardedVideo() != null && !offer.isWatch()){
            currentOffer = offer.getRewardedVideo();
            ratingText.setText(" Earn +" + offer.getCurrencyCount());
            this.rewardVideoPlayView.setVisibility(View.VISIBLE);
            this.postPlayCard.setVisibility(View.GONE);
            this.creditsButton.setVisibility(View.GONE);
        }
        else if(offer.getRewardedVideo() != null && offer.isWatch()) {
            currentOffer = offer.getRewardedVideo();
            offerNameText.setText(offer.getTitle());
            ratingCountText.setText("("+currentOffer.getStoreInfo().getReviewCount()+")");
            this.rewardVideoPlayView.setVisibility(View.VISIBLE);
            this.postPlayCard.setVisibility(View.VISIBLE);
            this.videoPlayCard.setVisibility(View.GONE);
            this.creditsButton.setVisibility(View.VISIBLE);
            creditsButton.setText("Install");

            // Add star rating views
            LinearLayout starLayout = createStarLayout();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // Margins set after setLayoutParams still apply, because the row keeps this same
            // params object.
            layoutParams.gravity = Gravity.TOP;
            starLayout.setLayoutParams(layoutParams);
            layoutParams.setMargins(0, 20, 0, 0);
            // Clearing first keeps a rebound card from stacking a second star row.
            starViewLayout.removeAllViews();
            starViewLayout.addView(starLayout);

            // Runs after createStarLayout above, so starViews already holds the five new stars.
            setStarRating(Integer.valueOf(currentOffer.getStoreInfo().getRating()));
        }
        else {
            this.creditsButton.setVisibility(View.VISIBLE);
            nameText.setText(offer.title);
            descriptionText.setText(offer.description);
            // currencyCount is parsed as a number so grouping can apply: "2500" becomes "+2,500".
            creditsButton.setText("+" + creditsFormat.format(Double.parseDouble(offer.currencyCount)));
            this.rewardVideoPlayView.setVisibility(View.GONE);
        }

        // Only a watched rewarded video uses the video's own thumbnail; every other case loads the
        // offer image.
        if(offer.getRewardedVideo() != null && offer.isWatch()) {
            HttpClient videoThumb = HttpClient.getInstance();
            videoThumb.loadBitmap(currentOffer.thumbnailUrl, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // Runs when HttpClient returns the bitmap; requestLayout lets the card resize
                    // to the new image.
                    thumbImage.setImageBitmap(bitmap);
                    thumbImage.requestLayout();
                }
            });
        }else {
            // "https:" is prepended, so imageUrl is used as a scheme-relative address starting
            // with "//".
            Picasso.with(getContext()).load("https:"+offer.imageUrl).into(thumbImage);
        }
    }

    public void setStarRating(int rating){

        for(int i = 4; i >= 0; i--){
            ImageView ratingStar = starViews.get(i);
            // The star at index i is filled when i+1 <= rating: rating 3 fills indexes 0 to 2 and
            // leaves 3 and 4 empty. A rating of 0 or less leaves all five empty, and 5 or more
            // fills all five.
            if((i+1) <= rating){
                ratingStar.setImageBitmap(NameUtils.filledStarBitmap());
            }else{
                ratingStar.setImageBitmap(NameUtils.emptyStarBitmap());
            }
        }
    }
}
