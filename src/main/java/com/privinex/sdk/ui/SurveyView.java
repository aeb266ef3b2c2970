/*
 * A survey list row inflated from layout: onFinishInflate binds the name, minutes and credits
 * views and builds the number format. setModel must come after inflation and fills them from an
 * OfferLink.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.model.OfferLink;
import com.privinex.sdk.util.NameUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Survey list item view.
 */
public class SurveyView extends RelativeLayout {

    private final String logTag = NameUtils.makeLogTag(this.getClass().getSimpleName());
    private TextView nameText;
    private TextView minutesText;
    public Button creditsButton;

    private DecimalFormat creditFormat;

    public SurveyView(Context context) {
        super(context);
    }

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameText = (TextView) findViewById(R.id.adscend_survey_list_item_name);
        minutesText = (TextView) findViewById(R.id.adscend_survey_list_item_minutes);
        creditsButton = (Button) findViewById(R.id.adscend_survey_list_item_credits);

        // Format currency count with comma
        creditFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = creditFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        creditFormat.setDecimalFormatSymbols(symbols);
    }

    /**
     * Sets values to appropriate text views.
     */
    public void setModel(OfferLink model) {
        Log.d(logTag, model.toString());
        nameText.setText(model.offerId);
        minutesText.setText(model.title + " minutes survey");
        // currencyCount must parse as a number; Double.parseDouble throws NumberFormatException on
        // other text and NullPointerException on null.
        creditsButton.setText("+" + creditFormat.format(Double.parseDouble(model.currencyCount)));
    }
}
