/*
 * Gson maps the snake_case keys onto offerId and offerName. getCurrencyAdjustment returns payout
 * unchanged as text. A missing status reads as 0, the same value that marks not yet reported.
 */
package com.privinex.sdk.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of transactions.json. payout is a numeric string, date is
 * "yyyy-MM-dd'T'HH:mm:ssZ", and status 0 marks a completed offer not yet reported.
 */
public class TransactionModel {
    @SerializedName("offer_id")
    public String offerId;
    @SerializedName("offer_name")
    public String offerName;
    public String payout;
    public String date;
    public int status;

    public String getOfferName() {
        return offerName;
    }

    public String getCurrencyAdjustment() {
        return payout;
    }
}
