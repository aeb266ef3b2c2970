/*
 * Shows a transaction history as list rows, each with date, offer name, click status, credited
 * amount and a button to report the click as missing. getView binds one transaction per row
 * through a view holder cached in the row's tag. The row's button opens MissingActivity with that
 * transaction's offer id, name and token. Whether the button shows depends on the ad type given at
 * construction and on the time window in isMissingEligible. The currency name from setCurrencyName
 * labels both the amount and the button.
 */
package com.veldavex.sdk.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.Transaction;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.ui.activity.MissingActivity;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ClickHistoryAdapter extends BaseListAdapter<Transaction> {

    /**
     * Starts empty and is read at bind time, so rows already on screen keep the old name until
     * they are rebound.
     */
    private String currencyName;
    private AdType offerSource;
    private DecimalFormat amountFormat;

    public ClickHistoryAdapter(Context context, AdType offerSource) {
        super(context);

        this.currencyName = "";
        // At most two decimals and no trailing zeros: 12.5 prints as 12.5, 3.0 as 3 and 2.456 as
        // 2.46.
        this.amountFormat = new DecimalFormat("#.##");
        this.offerSource = offerSource;
    }

    // A clicked offer can be reported as missing from 30 minutes up to 14 days after the click.
    private boolean isMissingEligible(String status, Date timestamp) {
        // Only the exact status "clicked" qualifies, and a null status throws at equals, which the
        // catch turns into false. 20160 minutes is 14 × 24 × 60. Example: a click 45 minutes old
        // is eligible, one 10 minutes old is not.
        try {
            if (!status.equals("clicked")) {
                return false;
            }
            long minutes = DateUtils.elapsed(timestamp, new Date(), TimeUnit.MINUTES);
            return minutes >= 30 && minutes <= 20160;
        } catch (NullPointerException ignored) {
            return false;
        }

    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Transaction transaction = getItem(position);

        ClickViewHolder holder;

        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.ot_item_click, parent, false);

            holder = new ClickViewHolder();

            holder.root = findView(convertView, R.id.root);
            holder.timestamp = findView(convertView, R.id.timestamp);
            holder.offerName = findView(convertView, R.id.offer_name);
            holder.amount = findView(convertView, R.id.amount);
            holder.clickStatus = findView(convertView, R.id.click_status);
            holder.missingButton = findView(convertView, R.id.missing_btn);

            convertView.setTag(holder);
        } else {
            holder = (ClickViewHolder) convertView.getTag();
        }

        int bgColor;

        // Even positions take the first color and odd ones the second, so row shading alternates.
        if (position % 2 == 0) {
            bgColor = ActivityUtils.getColor(context, R.color.ot_list_item_first);
        } else {
            bgColor = ActivityUtils.getColor(context, R.color.ot_list_item_second);
        }

        holder.root.setBackgroundColor(bgColor);

        final String name = transaction.getOfferName();
        // Names and statuses may carry HTML markup, so they go through Html.fromHtml; null or
        // empty values show blank.
        holder.offerName.setText(TextUtils.isEmpty(name) ? "" : Html.fromHtml(name));

        final String clickStatus = transaction.getClickStatus();
        holder.clickStatus.setText(TextUtils.isEmpty(clickStatus) ? "" : Html.fromHtml(clickStatus));

        final Date date = transaction.getDate();
        holder.missingButton.setText(Html.fromHtml(context
                .getString(R.string.ot_missing_currency, currencyName)));

        // Survey rows always hide the button; INVISIBLE rather than GONE keeps every row's layout
        // the same size.
        if (offerSource == AdType.SURVEYS) {
            holder.missingButton.setVisibility(View.INVISIBLE);
        } else {
            holder.missingButton.setVisibility(isMissingEligible(clickStatus, date) ? View.VISIBLE : View.INVISIBLE);
        }

        final String formatedDate = DateUtils.format(date);
        holder.timestamp.setText(TextUtils.isEmpty(formatedDate) ? "" : formatedDate);

        String creditsAmount = amountFormat.format(transaction.getAmount()) + " " + currencyName;
        holder.amount.setText(creditsAmount);

        // The listener is replaced on every bind, because a recycled row would otherwise open the
        // transaction it showed before.
        holder.missingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MissingActivity.launch(context, currencyName, transaction.getOfferId(),
                        transaction.getOfferName(), transaction.getSecToken());
            }
        });
        return convertView;
    }

    private static class ClickViewHolder {
        private TextView timestamp;
        private TextView offerName;
        private TextView amount;
        private TextView clickStatus;
        private TextView missingButton;
        private ViewGroup root;
    }
}
