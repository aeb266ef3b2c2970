/*
 * Carries one entry of a user's offer click history, which ClickHistoryParser builds from a JSON
 * result; every field is assigned only in the constructor and read back through getters.
 */
package com.veldavex.sdk.model;

import java.util.Date;

public class Transaction {
    /**
     * Holds the simple class name, "Transaction".
     */
    public static final String TAG = Transaction.class.getSimpleName();
    private long offerId;
    private String timestamp;
    private String offerName;
    private double payout;
    private String clickStatus;
    /**
     * ClickHistoryParser fills this from the same timestamp string through DateUtils.parseDate, so
     * the raw text and the parsed form of one moment are both kept.
     */
    private Date date;
    private String secToken;
    private double amount;

    public Transaction(String timestamp, String offerName, double payout, String clickStatus, Date date,
                       long offerId, String secToken, double amount) {
        this.timestamp = timestamp;
        this.offerName = offerName;
        this.payout = payout;
        this.clickStatus = clickStatus;
        this.date = date;
        this.offerId = offerId;
        this.secToken = secToken;
        this.amount = amount;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getClickStatus() {
        return clickStatus;
    }

    public Date getDate() {
        return date;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getSecToken() {
        return secToken;
    }

    public double getAmount() {
        return amount;
    }
}
