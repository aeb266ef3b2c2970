/*
 * Holds a sponsored-by ad for display: click URL, brand image, currency amount and name, ad type,
 * id, dialog texts, VAST data and package name, plus a reference to the WeltarenOffer they
 * describe. One constructor copies these from an offer under new names, another takes them one by
 * one, and the private Parcel constructor rebuilds them. writeToParcel writes the nested offer
 * first, then the fields in the order that constructor reads them.
 */
package com.weltaren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeltarenSponsoredBy implements Parcelable {
    /**
     * Brand image of the source offer, not its square artwork.
     */
    private String imageUrl;
    private String clickUrl;
    /**
     * The offer's credits; tokenName already holds the singular or plural currency name chosen
     * from that amount.
     */
    private double tokenAmount;
    private String tokenName;
    private String brandName;
    private WeltarenOffer weltarenSubOffer;
    /**
     * Must be non-null before writeToParcel, which writes its ordinal.
     */
    private WeltarenAdType adType;
    private int adid;
    private String dialogDescription;
    private String dialogTitle;
    private String dialogAcceptBtnText;
    private String dialogRejectBtnText;
    private boolean isVast;
    private String vastTitle;
    private String packageName;

    public static final Parcelable.Creator<WeltarenSponsoredBy> CREATOR = new Parcelable.Creator<WeltarenSponsoredBy>() {
        @Override
        public WeltarenSponsoredBy createFromParcel(Parcel in) {
            return new WeltarenSponsoredBy(in);
        }

        @Override
        public WeltarenSponsoredBy[] newArray(int size) {
            return new WeltarenSponsoredBy[size];
        }
    };

    /**
     * Fields are copied once from the offer, which must be non-null. Later setter calls on that
     * offer are not reflected in these copies, although getWeltarenSubOffer returns the same object.
     */
    public WeltarenSponsoredBy(WeltarenOffer weltarenSubOffer) {
        // Field names change here: url becomes clickUrl, brandImageUrl becomes imageUrl,
        // creditsName becomes tokenName and credits becomes tokenAmount.
        this.clickUrl = weltarenSubOffer.getUrl();
        this.imageUrl = weltarenSubOffer.getBrandImageUrl();
        this.tokenName = weltarenSubOffer.getCreditsName();
        this.brandName = weltarenSubOffer.getBrandName();
        this.tokenAmount = weltarenSubOffer.getCredits();
        this.adType = weltarenSubOffer.getType();
        this.adid = weltarenSubOffer.getAdId();
        this.weltarenSubOffer = weltarenSubOffer;
        // The offer's sByDialog texts become the dialog fields.
        this.dialogDescription = weltarenSubOffer.getSByDialogDescription();
        this.setDialogTitle(weltarenSubOffer.getSByDialogTitle());
        this.dialogAcceptBtnText = weltarenSubOffer.getSByDialogAcceptBtnText();
        this.dialogRejectBtnText = weltarenSubOffer.getSByDialogRejectBtnText();
        this.isVast = weltarenSubOffer.getIsVast();
        this.vastTitle = weltarenSubOffer.getVastTitle();
        this.packageName = weltarenSubOffer.getPackageName();
    }

    private WeltarenSponsoredBy(Parcel source) {
        // The WeltarenOffer class loader lets the nested offer's CREATOR be found when unparcelling.
        this.weltarenSubOffer = source.readParcelable(WeltarenOffer.class.getClassLoader());
        // After the nested offer, values come back in the same order writeToParcel writes them;
        // reordering one side misreads every later field.
        this.imageUrl = source.readString();
        this.clickUrl = source.readString();
        this.tokenName = source.readString();
        this.brandName = source.readString();
        this.tokenAmount = source.readDouble();
        int typeInt = source.readInt();
        // Ordinal as written by writeToParcel, so this relies on WeltarenAdType keeping its constant
        // order.
        this.adType = WeltarenAdType.fromOrdinal(typeInt);
        this.adid = source.readInt();
        this.dialogDescription = source.readString();
        this.setDialogTitle(source.readString());
        this.dialogAcceptBtnText = source.readString();
        this.dialogRejectBtnText = source.readString();
        // A nonzero byte reads as true.
        this.isVast = source.readByte() != 0;
        this.vastTitle = source.readString();
        this.packageName = source.readString();
    }

    /**
     * Stores each argument as given, with no checks, so the values need not match
     * weltarenSubOffer; adType still has to be non-null for writeToParcel.
     */
    public WeltarenSponsoredBy(
            String imageUrl,
            String clickUrl,
            String tokenName,
            String brandName,
            double tokenAmount,
            WeltarenAdType adType,
            int adid,
            WeltarenOffer weltarenSubOffer,
            String dialogDescription,
            String dialogTitle,
            String dialogAcceptBtnText,
            String dialogRejectBtnText,
            boolean isVast,
            String vastTitle,
            String packageName
    ) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.tokenName = tokenName;
        this.brandName = brandName;
        this.tokenAmount = tokenAmount;
        this.adType = adType;
        this.adid = adid;
        this.weltarenSubOffer = weltarenSubOffer;
        this.dialogDescription = dialogDescription;
        this.setDialogTitle(dialogTitle);
        this.dialogAcceptBtnText = dialogAcceptBtnText;
        this.dialogRejectBtnText = dialogRejectBtnText;
        this.isVast = isVast;
        this.vastTitle = vastTitle;
        this.packageName = packageName;
    }

    /**
     * Returns the brand image URL copied from the offer or passed in.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getBrandName() {
        return brandName;
    }

    public double getTokenAmount() {
        return tokenAmount;
    }

    public WeltarenOffer getWeltarenSubOffer() {
        return weltarenSubOffer;
    }

    public WeltarenAdType getAdType() {
        return adType;
    }

    public int getAdid() {
        return adid;
    }

    public String getDialogDescription() {
        return dialogDescription;
    }

    /**
     * Dialog text setters change only this object, not the nested offer.
     */
    public void setDialogDescription(String dialogDescription) {
        this.dialogDescription = dialogDescription;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogAcceptBtnText() {
        return dialogAcceptBtnText;
    }

    public void setDialogAcceptBtnText(String dialogAcceptBtnText) {
        this.dialogAcceptBtnText = dialogAcceptBtnText;
    }

    public String getDialogRejectBtnText() {
        return dialogRejectBtnText;
    }

    public void setDialogRejectBtnText(String dialogRejectBtnText) {
        this.dialogRejectBtnText = dialogRejectBtnText;
    }
    /**
     * isVast, vastTitle and packageName have getters only.
     */
    public boolean getIsVast() {
        return isVast;
    }

    public String getVastTitle() {
        return vastTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested offer goes first and receives the same flags, so the Parcel constructor must
        // read it first.
        dest.writeParcelable(this.weltarenSubOffer, flags);
        dest.writeString(this.imageUrl);
        dest.writeString(this.clickUrl);
        dest.writeString(this.tokenName);
        dest.writeString(this.brandName);
        dest.writeDouble(this.tokenAmount);
        // Ordinal of the type; the reader maps it back with the unchecked
        // WeltarenAdType.fromOrdinal, so both sides need the same constant order.
        dest.writeInt(this.adType.ordinal());
        dest.writeInt(this.adid);
        dest.writeString(this.dialogDescription);
        dest.writeString(this.getDialogTitle());
        dest.writeString(this.dialogAcceptBtnText);
        dest.writeString(this.dialogRejectBtnText);
        // The VAST flag is written as 1 or 0.
        dest.writeByte((byte) (this.isVast ? 1 : 0));
        dest.writeString(this.vastTitle);
        // packageName is the last value and is read last.
        dest.writeString(this.packageName);
    }
}
