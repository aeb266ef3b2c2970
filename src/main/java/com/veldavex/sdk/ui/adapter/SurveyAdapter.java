/*
 * Shows surveys as list rows with a title, a description, a payout, a currency label and a rounded
 * image, reusing the ot_item_offer row layout. getView binds one Survey per row through a holder
 * kept in the view's tag. Taps on a row reach the OnSurveyClickListener given at construction.
 * Image loading goes through Universal Image Loader with options built once in the constructor,
 * and the currency label is read from the field set by setCurrencyName each time a row is bound.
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
import com.veldavex.sdk.model.Survey;
import com.veldavex.sdk.utils.image.RoundedCornerTransform;

import java.text.DecimalFormat;

public class SurveyAdapter extends BaseListAdapter<Survey> implements Filterable {

    private OnSurveyClickListener clickListener;
    private Context context4;
    private String currencyName;
    private DecimalFormat priceFormat;
    private DisplayImageOptions imageOptions;

    public SurveyAdapter(Context context, OnSurveyClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.currencyName = "";
        this.priceFormat = new DecimalFormat("#.##");
        this.context4 = context;
        // Images are cached in memory and on disk, decoded as RGB_565 without scaling and rounded
        // by RoundedCornerTransform; the view is reset before each load so a recycled row never
        // shows the previous survey's image.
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
        final Survey survey = getItem(position);
        SurveyViewHolder holder;

        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context4);
            // New rows inflate the layout and fill the holder; recycled rows take the holder from
            // their tag.
            convertView = layoutInflater.inflate(R.layout.ot_item_offer, parent, false);
            holder = new SurveyViewHolder();
            holder.title = findView(convertView, R.id.name);
            holder.subtitle = findView(convertView, R.id.description);
            holder.amount = findView(convertView, R.id.amount);
            holder.currencyName = findView(convertView, R.id.currency_name);
            holder.image = new ImageViewAware(((ImageView) convertView.findViewById(R.id.image)), false);
            convertView.setTag(holder);
        } else {
            holder = (SurveyViewHolder) convertView.getTag();
        }

        final String title = survey.getTitle();
        // Title and description pass through Html.fromHtml so markup in them renders; null or
        // empty values show blank.
        holder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        final String subtitle = survey.getDescription();
        holder.subtitle.setText(TextUtils.isEmpty(subtitle) ? "" : Html.fromHtml(subtitle));

        // The payout is handed to setText exactly as getPayout returns it, with no DecimalFormat
        // applied.
        holder.amount.setText(survey.getPayout());
        // Read at bind time; rows already shown keep the old label until rebound.
        holder.currencyName.setText(TextUtils.isEmpty(currencyName) ? "" : currencyName);

        // Set on every bind so a recycled row reports the survey it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onSurveyClick(survey);
            }
        });

        String imageUrl = null;
        try {
            // Trimmed, with inner spaces encoded as %20; a missing URL is caught and printed, and
            // the loader is called with null.
            imageUrl = survey.getImageUrl().trim().replaceAll(" ", "%20");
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
     * Receives the Survey bound to the tapped row.
     */
    public interface OnSurveyClickListener {

        void onSurveyClick(Survey survey);
    }

    private static class SurveyViewHolder {
        private TextView title;
        private TextView currencyName;
        private TextView subtitle;
        private TextView amount;
        private ImageViewAware image;
    }
}
