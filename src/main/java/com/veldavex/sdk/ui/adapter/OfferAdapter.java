/*
 * Shows offers as list rows with a title, a description and a rounded image, inflated from the
 * ot_item_offer_ni layout. getView binds each offer through a holder cached in the row's tag, and
 * only the title and description text are set on the row. Taps on a row go to the
 * OnOfferClickListener passed to the constructor. Images load through Universal Image Loader with
 * one set of options built in the constructor.
 */
package com.veldavex.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.veldavex.sdk.model.Offer;
import com.veldavex.sdk.utils.image.RoundedCornerTransform;

import java.text.DecimalFormat;

public class OfferAdapter extends BaseListAdapter<Offer> implements Filterable {

    private OnOfferClickListener clickListener;
    private Context context2;
    private String currencyName;
    private DecimalFormat priceFormat;
    private DisplayImageOptions imageOptions;

    public OfferAdapter(Context context, OnOfferClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.currencyName = "";
        this.priceFormat = new DecimalFormat("#.##");
        this.context2 = context;
        // Shared by every row: memory and disk caching, RGB_565 decoding without scaling, rounded
        // corners via RoundedCornerTransform, and a reset of recycled image views before each
        // load.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .postProcessor(new RoundedCornerTransform(200,
                        (int) context.getResources()
                                .getDimension(R.dimen.ot_img_rounded_in_pixels)))
                .build();
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Offer offer = getItem(position);
        OfferViewHolder holder;

        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context2);
            // New rows inflate the layout and cache their child views; recycled rows skip the
            // lookups and read the holder from the tag.
            convertView = layoutInflater.inflate(R.layout.ot_item_offer_ni, parent, false);
            holder = new OfferViewHolder();
            holder.title = findView(convertView, R.id.name);
            holder.subtitle = findView(convertView, R.id.description);
            holder.amount = findView(convertView, R.id.amount);
            // Wrapping the ImageView lets the image loader target it; the holder stores the
            // wrapper.
            holder.image = new ImageViewAware(((ImageView) convertView.findViewById(R.id.image)), false);
            convertView.setTag(holder);
        } else {
            holder = (OfferViewHolder) convertView.getTag();
        }

        final String title = offer.getTitle();
        // Title and description may contain HTML markup and are rendered through Html.fromHtml;
        // null or empty text shows blank.
        holder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        final String subtitle = offer.getDescription();
        holder.subtitle.setText(TextUtils.isEmpty(subtitle) ? "" : Html.fromHtml(subtitle));

        // Rebound on each call, so a recycled row passes the offer it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onOfferClick(offer);
            }
        });

        String imageUrl = null;
        try {
            // Inner spaces in the trimmed URL become %20; a missing URL is caught and logged, and
            // displayImage still runs with null.
            imageUrl = offer.getImageUrl().trim().replaceAll(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageLoader.getInstance().displayImage(imageUrl, holder.image, imageOptions);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Called with the Offer of the tapped row.
     */
    public interface OnOfferClickListener {

        void onOfferClick(Offer offer);
    }

    private static class OfferViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView amount;
        private ImageViewAware image;
    }
}
