/*
 * A transaction list row: onFinishInflate binds its three text views and a US number format.
 * setModel then fills the offer name, the reformatted date and the payout from a TransactionModel.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.model.TransactionModel;
import com.privinex.sdk.util.NameUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Displays information about a transaction in a single listview element on the
 * transaction list.
 */
public class TransactionView extends LinearLayout {
    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());
    private TextView offerNameText, payoutText, dateText;
    private DecimalFormat payoutFormat;
    public TransactionView(Context context) {
        super(context);
    }

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        offerNameText = (TextView) findViewById(R.id.list_item_transaction_offername);
        payoutText = (TextView) findViewById(R.id.list_item_transaction_payout);
        dateText = (TextView) findViewById(R.id.list_item_transaction_date);

        // The default number format keeps up to three fraction digits, so payout "1500" shows as
        // "+1,500" and "2.25" as "+2.25".
        payoutFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = payoutFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');   // Changes the separator to a comma
        payoutFormat.setDecimalFormatSymbols(symbols);
    }

    public void setModel(TransactionModel model) {
        offerNameText.setText(model.offerName);
        // get the date from model and convert its format.
        String date = NameUtils.formatDate(model.date, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy hh:mm:ss");
        dateText.setText(date);
        // The payout must parse as a number; Double.parseDouble throws otherwise.
        payoutText.setText("+" + payoutFormat.format(Double.parseDouble(model.payout)));
    }
}
