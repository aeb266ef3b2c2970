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

import com.veldavex.sdk.AppResources;
import com.veldavex.sdk.d.b.c_2;
import com.veldavex.sdk.d.b.d_2;
import com.veldavex.sdk.model.Survey;
import com.veldavex.sdk.utils.image.RoundedCornerTransform;

import java.text.DecimalFormat;

/**
 * Binds Survey rows with the same ot_item_offer layout that CurrencyOfferAdapter uses: title,
 * description, payout, currency name and image.
 */
public class SurveyAdapter extends BaseListAdapter<Survey> implements Filterable {

    private OnSurveyClickListener clickListener;
    private Context context4;
    private String currencyName;
    private DecimalFormat priceFormat;
    private c_2 imageOptions;

    public SurveyAdapter(Context context, OnSurveyClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.currencyName = "";
        this.priceFormat = new DecimalFormat("#.##");
        this.context4 = context;
        // Image display options are built once and shared by every survey row.
        this.imageOptions = new c_2.a_2()
                .b(true)
                .c(true)
                .d(true)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.veldavex.sdk.d.b.a.d.NONE)
                .a(new RoundedCornerTransform(200,
                        (int) context.getResources()
                                .getDimension(AppResources.Dimen.ot_img_rounded_in_pixels)))
                .a();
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

        // Holders are created only for newly inflated rows. Recycled rows carry their holder in
        // the view tag.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context4);
            convertView = layoutInflater.inflate(AppResources.Layout.ot_item_offer, parent, false);
            holder = new SurveyViewHolder();
            holder.title = findView(convertView, AppResources.Id.name);
            holder.subtitle = findView(convertView, AppResources.Id.description);
            holder.amount = findView(convertView, AppResources.Id.amount);
            holder.currencyName = findView(convertView, AppResources.Id.currency_name);
            holder.image = new com.veldavex.sdk.d.b.e.b(((ImageView) convertView.findViewById(AppResources.Id.image)), false);
            convertView.setTag(holder);
        } else {
            holder = (SurveyViewHolder) convertView.getTag();
        }

        final String title = survey.getTitle();
        // HTML in the title and description is rendered. Null or empty values show as empty text.
        holder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        final String subtitle = survey.getDescription();
        holder.subtitle.setText(TextUtils.isEmpty(subtitle) ? "" : Html.fromHtml(subtitle));

        holder.amount.setText(survey.getPayout());
        // A null currency name shows as empty text.
        holder.currencyName.setText(TextUtils.isEmpty(currencyName) ? "" : currencyName);

        // The listener is set again on every bind, so a recycled row reports the survey it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onSurveyClick(survey);
            }
        });

        String imageUrl = null;
        try {
            // Example: " a b.png " becomes "a%20b.png". A null URL is caught and imageUrl stays
            // null.
            imageUrl = survey.getImageUrl().trim().replaceAll(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called on every bind, even when imageUrl is null.
        d_2.a().a(imageUrl, holder.image, imageOptions);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public interface OnSurveyClickListener {

        void onSurveyClick(Survey survey);
    }

    private static class SurveyViewHolder {
        private TextView title;
        private TextView currencyName;
        private TextView subtitle;
        private TextView amount;
        private com.veldavex.sdk.d.b.e.b image;
    }
}
