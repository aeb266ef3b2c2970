/*
 * Models one ad offer: the JSON constructor fills it from a server object, and the Parcelable
 * methods carry it between Android components. Parsing reads every key with opt calls, picks the
 * singular or plural currency name from the credit amount and maps conversionType to a
 * WeltarenAdType. It reads the four artwork keys plus appRanking only for APP_INSTALL offers, and
 * a single thumbnail otherwise. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, and CREATOR calls that constructor; the remaining methods are
 * getters and setters, some fields having only a getter.
 */
package com.weltaren.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.weltaren.SdkState;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenUtils;

import org.json.JSONObject;

public class WeltarenOffer implements Parcelable {

    private String title;
    private String description;
    private String url;

    // Images
    private String squareImageUrl;
    /**
     * longImageUrl, wideImageUrl and squareNotIconImageUrl are filled only for APP_INSTALL offers;
     * other types leave them null.
     */
    private String longImageUrl;
    private String wideImageUrl;
    private String squareNotIconImageUrl;

    /**
     * Read from the appId key; empty string when absent.
     */
    private String packageName;
    private String brandImageUrl;
    private String brandName;
    /**
     * From credits, 0.0 if absent; a value above 1 selects the plural currency name.
     */
    private double credits;
    private String price;
    /**
     * Either the singular or the plural name passed to the JSON constructor, never taken from the
     * JSON itself.
     */
    private String creditsName;
    private WeltarenAdType type;

    private boolean isPaid;
    /**
     * From vastPrecached, false if absent.
     */
    private boolean isVast;
    /**
     * Read from the subtitle key, the same key that fills description.
     */
    private String vastTitle;

    /**
     * Rebuilds offers through the private Parcel constructor; Android looks this field up by name
     * when unparcelling.
     */
    public static final Parcelable.Creator<WeltarenOffer> CREATOR = new Parcelable.Creator<WeltarenOffer>() {
        @Override
        public WeltarenOffer createFromParcel(Parcel in) {
            return new WeltarenOffer(in);
        }

        @Override
        public WeltarenOffer[] newArray(int size) {
            return new WeltarenOffer[size];
        }
    };
    /**
     * Estimated completion time, kept as the raw text of offer_complete_est_time.
     */
    private String apkOfferCompleteEstTime;
    /**
     * From category; 0 when missing.
     */
    private int apkOfferCategory;
    private String apkOfferCategoryText;
    /**
     * From accumPoints through optDouble without a fallback, so a missing key yields NaN after the
     * float cast.
     */
    private float accumulationOfferPoints;
    private boolean isOfferForAccumulation;
    private boolean isOfferPriceTermFree;
    /**
     * Parsed from appRanking for APP_INSTALL offers only; 0 otherwise and when the text is not a
     * number.
     */
    private float ranking;

    /**
     * From adId; optInt gives 0 when the key is missing or not numeric.
     */
    private int adId;
    /**
     * From preferredImgLayout; set only by the two constructors, as there is no setter.
     */
    private int preferredImage;

    /**
     * Passed in by the caller, not read from the offer JSON.
     */
    private String currencyImageUrl;

    /**
     * Dialog texts read from the sByDialog keys; WeltarenSponsoredBy copies them into its own
     * dialog fields.
     */
    private String sByDialogDescription;
    private String sByDialogTitle;
    private String sByDialogAcceptBtnText;
    private String sByDialogRejectBtnText;

    /**
     * The three flags come from the apk, isWebApk and cpe keys, false when absent.
     */
    private boolean isApkOffer;
    private boolean isWebApkOffer;
    private boolean isApkOfferIsCpe;

    public static final int INVALID_AD_ID = -1;

    // Parsing keys.
    public static final String IS_WEB_APK_OFFER_KEY = "isWebApk";
    public static final String AD_TYPE_KEY = "conversionType";
    public static final String URL_KEY = "clickURL";
    public static final String SQUARE_IMAGE_KEY = "artworkSqr";
    public static final String SQR_NOT_ICON_IMAGE_KEY = "artworkSqrNotIcon";
    public static final String LONG_IMAGE_KEY = "artworkLong";
    public static final String WIDE_IMAGE_KEY = "artworkWide";
    /**
     * The appId value is stored as packageName.
     */
    public static final String GOOGLE_MARKET_PACKAGE_NAME = "appId";
    public static final String AD_ID_KEY = "adId";
    public static final String PREFERRED_IMAGE_KEY = "preferredImgLayout";
    public static final String IS_APK_OFFER_KEY = "apk";
    public static final String APK_OFFER_CPE_TERMS_KEY = "cpe";
    public static final String APK_OFFER_OFFER_COMPLETE_EST_TIME_KEY = "offer_complete_est_time";
    public static final String APK_OFFER_CATEGORY_KEY = "category";
    public static final String APK_OFFER_CATEGORY_TEXT_KEY = "categoryText";
    public static final String OFFER_IS_PAID_KEY = "isPaid";
    public static final String OFFER_IS_PRECACHED_VAST_KEY = "vastPrecached";
    /**
     * Shared by description and vastTitle.
     */
    public static final String OFFER_VAST_TITLE_KEY = "subtitle";


    /**
     * Every key is read with an opt call. A missing key gives an empty string, 0, false or the
     * stated fallback.
     */
    public WeltarenOffer(JSONObject json, String creditsName, String creditsNamePlural, String currencyImageUrl) {
        // The whole body sits in one try block: if any step throws, later fields keep their Java
        // defaults, the shared SdkState.showState is set to NOT_SHOWING_AD, and the object is
        // still returned to the caller.
        try {
            this.title = json.optString("title");
            // Link and image URLs pass through WeltarenUtils.formatUrl before being stored.
            this.url = WeltarenUtils.formatUrl(json.optString(URL_KEY));
            this.credits = json.optDouble("credits", 0.0);
            this.description = json.optString(OFFER_VAST_TITLE_KEY);
            this.price = json.optString("priceTerm");
            this.adId = json.optInt(AD_ID_KEY);
            this.preferredImage = json.optInt(PREFERRED_IMAGE_KEY);
            this.isApkOffer = json.optBoolean(IS_APK_OFFER_KEY);
            this.isWebApkOffer = json.optBoolean(IS_WEB_APK_OFFER_KEY);
            this.isApkOfferIsCpe = json.optBoolean(APK_OFFER_CPE_TERMS_KEY);
            this.apkOfferCompleteEstTime = json.optString(APK_OFFER_OFFER_COMPLETE_EST_TIME_KEY);
            this.apkOfferCategory = json.optInt(APK_OFFER_CATEGORY_KEY);
            this.apkOfferCategoryText = json.optString(APK_OFFER_CATEGORY_TEXT_KEY);
            // The explicit false matches optBoolean's own default.
            this.isPaid = json.optBoolean(OFFER_IS_PAID_KEY, false);
            this.isVast = json.optBoolean(OFFER_IS_PRECACHED_VAST_KEY, false);
            this.vastTitle = json.optString(OFFER_VAST_TITLE_KEY, "");
            this.setPackageName(json.optString(GOOGLE_MARKET_PACKAGE_NAME, ""));
            // Only amounts strictly above 1 take the plural name: 0.5 and 1.0 use creditsName, 1.5
            // uses creditsNamePlural.
            if(this.credits > 1) {
                this.creditsName = creditsNamePlural;
            } else {
                this.creditsName = creditsName;
            }
            this.currencyImageUrl = currencyImageUrl;
            // A missing or non-numeric conversionType reads as -1. Out-of-range values such as -1
            // or 7 fall back to AUTO_SELECT instead of indexing past values().
            int typeInt = json.optInt(AD_TYPE_KEY, -1);
            if(!WeltarenAdType.isValidOrdinal(typeInt)) {
                this.type = WeltarenAdType.AUTO_SELECT;
            } else {
                // typeInt is in range here, so the unchecked lookup cannot fail; for example 5
                // gives VIDEO.
                this.type = WeltarenAdType.fromOrdinal(typeInt);
            }
            this.brandName = json.optString("brandName");

            this.accumulationOfferPoints = (float) json.optDouble("accumPoints");
            this.isOfferForAccumulation = json.optBoolean("isForAccumulation");
            // priceTermIsFree goes through the setter and is false when absent.
            this.setIsOfferPriceTermFree(json.optBoolean("priceTermIsFree"));
            if(Weltaren.verbose) {
                Log.i("WeltarenOffer", "OFFER: title: " + title + " ad type: " + type.toString() + " description: " + description);
            }
            // Non-APP_INSTALL offers, including AUTO_SELECT fallbacks, take only the thumbnail key
            // as their square image.
            if(!WeltarenAdType.APP_INSTALL.equals(type)) {
                squareImageUrl = WeltarenUtils.formatUrl(json.optString("thumbnail"));
                if(Weltaren.verbose) {
                    Log.i("WeltarenOffer", "not app install squareImageUrl url:" + squareImageUrl);
                }
            } else {
                String ranking = json.optString("appRanking");
                // Float.valueOf throws on empty or non-numeric text, so a missing appRanking lands
                // in the catch and becomes 0; "4.5" gives 4.5.
                try {
                    this.ranking = Float.valueOf(ranking);
                } catch (Exception e) {
                    this.ranking = 0f;
                }
                // APP_INSTALL offers read the four artwork keys instead of thumbnail.
                squareImageUrl = new StringBuilder().append(WeltarenUtils.formatUrl(json.optString(SQUARE_IMAGE_KEY))).toString();
                longImageUrl = new StringBuilder().append(WeltarenUtils.formatUrl(json.optString(LONG_IMAGE_KEY))).toString();
                wideImageUrl = new StringBuilder().append(WeltarenUtils.formatUrl(json.optString(WIDE_IMAGE_KEY))).toString();
                squareNotIconImageUrl = new StringBuilder().append(WeltarenUtils.formatUrl(json.optString(SQR_NOT_ICON_IMAGE_KEY))).toString();
            }

            // Read for every type, after the type-specific images.
            brandImageUrl = WeltarenUtils.formatUrl(json.optString("brandImage"));

            // Missing dialog keys give empty strings, not null.
            this.sByDialogDescription = json.optString("sByDialogDescription");
            this.sByDialogTitle = json.optString("sByDialogTitle");
            this.sByDialogAcceptBtnText = json.optString("sByDialogAcceptBtnText");
            this.sByDialogRejectBtnText = json.optString("sByDialogRejectBtnText");

        } catch (Exception e) {
            SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
        }
    }

    private WeltarenOffer(Parcel source) {
        // Reads the fields in exactly the order writeToParcel writes them; a change to one method
        // must be mirrored in the other, or every later field is misread.
        this.title = source.readString();
        this.url = source.readString();
        this.squareImageUrl = source.readString();
        this.longImageUrl = source.readString();
        this.wideImageUrl = source.readString();
        this.squareNotIconImageUrl = source.readString();
        this.brandImageUrl = source.readString();
        this.brandName = source.readString();
        this.credits = source.readDouble();
        this.price = source.readString();
        this.creditsName = source.readString();
        this.description = source.readString();
        this.ranking = source.readFloat();
        this.currencyImageUrl = source.readString();
        int typeInt = source.readInt();
        // The type travels as its ordinal, so this depends on WeltarenAdType keeping its constant
        // order.
        this.type = WeltarenAdType.fromOrdinal(typeInt);

        this.accumulationOfferPoints = source.readFloat();
        // Booleans travel as single bytes; any nonzero byte reads as true.
        boolean isForAccumulation = source.readByte() != 0;
        this.isOfferForAccumulation = isForAccumulation;

        // The price-term flag is read through its setter, mirroring writeToParcel's use of the
        // getter.
        this.setIsOfferPriceTermFree(source.readByte() != 0);
        this.adId = source.readInt();
        this.preferredImage = source.readInt();
        this.sByDialogDescription = source.readString();
        this.sByDialogTitle = source.readString();
        this.sByDialogAcceptBtnText = source.readString();
        this.sByDialogRejectBtnText = source.readString();
        this.isApkOffer = source.readByte() != 0;
        this.isWebApkOffer = source.readByte() != 0;
        this.isApkOfferIsCpe = source.readByte() != 0;
        this.apkOfferCompleteEstTime = source.readString();
        this.apkOfferCategory = source.readInt();
        this.apkOfferCategoryText = source.readString();
        this.isPaid = source.readByte() != 0;
        this.isVast = source.readByte() != 0;
        this.vastTitle = source.readString();
        // packageName is the last value in the parcel.
        this.setPackageName(source.readString());
    }

    public int getAdId() {
        return this.adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSquareImageUrl() {
        return squareImageUrl;
    }

    public void setSquareImageUrl(String squareImageUrl) {
        this.squareImageUrl = squareImageUrl;
    }

    public String getLongImageUrl() {
        return longImageUrl;
    }

    public void setLongImageUrl(String longImageUrl) {
        this.longImageUrl = longImageUrl;
    }

    public String getWideImageUrl() {
        return wideImageUrl;
    }

    public void setWideImageUrl(String wideImageUrl) {
        this.wideImageUrl = wideImageUrl;
    }

    public String getSquareNotIconImageUrl() {
        return squareNotIconImageUrl;
    }

    public void setSquareNotIconImageUrl(String squareNotIconImageUrl) {
        this.squareNotIconImageUrl = squareNotIconImageUrl;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    /**
     * Sets brandImageUrl, the field returned by getBrandImageUrl.
     */
    public void setBrandImage(String brandImage) {
        this.brandImageUrl = brandImage;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public double getCredits() {
        return credits;
    }

    public void setCredits(double credits) {
        this.credits = credits;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreditsName() {
        return creditsName;
    }

    public void setCreditsName(String creditsName) {
        this.creditsName = creditsName;
    }

    public WeltarenAdType getType() {
        return type;
    }

    public void setType(WeltarenAdType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the fixed order the Parcel constructor reads them.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.squareImageUrl);
        dest.writeString(this.longImageUrl);
        dest.writeString(this.wideImageUrl);
        dest.writeString(this.squareNotIconImageUrl);
        dest.writeString(this.brandImageUrl);
        dest.writeString(this.brandName);
        dest.writeDouble(this.credits);
        dest.writeString(this.price);
        dest.writeString(this.creditsName);
        dest.writeString(this.description);
        dest.writeFloat(this.ranking);
        dest.writeString(this.currencyImageUrl);
        // The type goes out as its ordinal, so type must be non-null here and both sides need the
        // same WeltarenAdType order.
        dest.writeInt(this.type.ordinal());
        dest.writeFloat(this.accumulationOfferPoints);
        // Booleans are written as 1 or 0.
        dest.writeByte((byte)(isOfferForAccumulation ? 1 : 0));
        dest.writeByte((byte) (getIsOfferPriceTermFree() ? 1 : 0));
        dest.writeInt(this.adId);
        dest.writeInt(this.preferredImage);
        dest.writeString(this.sByDialogDescription);
        dest.writeString(this.sByDialogTitle);
        dest.writeString(this.sByDialogAcceptBtnText);
        // The four dialog strings follow adId and preferredImage, as in the reading constructor.
        dest.writeString(this.sByDialogRejectBtnText);
        dest.writeByte((byte) (this.isApkOffer ? 1 : 0));
        dest.writeByte((byte) (this.isWebApkOffer ? 1 : 0));
        dest.writeByte((byte) (this.isApkOfferIsCpe ? 1 : 0));
        dest.writeString(this.apkOfferCompleteEstTime);
        dest.writeInt(this.apkOfferCategory);
        dest.writeString(this.apkOfferCategoryText);
        dest.writeByte((byte) (this.isPaid ? 1 : 0));
        dest.writeByte((byte) (this.isVast ? 1 : 0));
        dest.writeString(this.vastTitle);
        // Written through the getter, last, to match the Parcel constructor's final read.
        dest.writeString(this.getPackageName());
    }

    public float getAccumulationOfferPoints() {
        return accumulationOfferPoints;
    }

    public void setAccumulationOfferPoints(float accumulationOfferPoints) {
        this.accumulationOfferPoints = accumulationOfferPoints;
    }

    /**
     * Returns the float field boxed as a Float, so the result is never null.
     */
    public Float getRanking() {
        return ranking;
    }

    public void setRanking(float ranking) {
        this.ranking = ranking;
    }

    public boolean getIsOfferForAccumulation() {
        return isOfferForAccumulation;
    }

    public void setIsOfferForAccumulation(boolean isOfferForAccumulation) {
        this.isOfferForAccumulation = isOfferForAccumulation;
    }

    public boolean getIsOfferPriceTermFree() {
        return isOfferPriceTermFree;
    }

    public void setIsOfferPriceTermFree(boolean isOfferPriceTermFree) {
        this.isOfferPriceTermFree = isOfferPriceTermFree;
    }

    /**
     * Read-only: preferredImage has no setter.
     */
    public int getPreferredImage() {
        return preferredImage;
    }

    public String getCurrencyImageUrl() {
        return currencyImageUrl;
    }

    public void setCurrencyImageUrl(String currencyImageUrl) {
        this.currencyImageUrl = currencyImageUrl;
    }

    public String getSByDialogDescription() {
        return sByDialogDescription;
    }

    public void setSByDialogDescription(String sByDialogDescription) {
        this.sByDialogDescription = sByDialogDescription;
    }

    public String getSByDialogTitle() {
        return sByDialogTitle;
    }

    public void setSByDialogTitle(String sByDialogTitle) {
        this.sByDialogTitle = sByDialogTitle;
    }

    public String getSByDialogAcceptBtnText() {
        return sByDialogAcceptBtnText;
    }

    public void setSByDialogAcceptBtnText(String sByDialogAcceptBtnText) {
        this.sByDialogAcceptBtnText = sByDialogAcceptBtnText;
    }

    public String getSByDialogRejectBtnText() {
        return sByDialogRejectBtnText;
    }

    public void setSByDialogRejectBtnText(String sByDialogRejectBtnText) {
        this.sByDialogRejectBtnText = sByDialogRejectBtnText;
    }
    public boolean getIsApkOffer() {
        return isApkOffer;
    }

    public void setIsApkOffer(boolean isApkOffer) {
        this.isApkOffer = isApkOffer;
    }
    public boolean isWebApkOffer() {
        return isWebApkOffer;
    }

    public void setIsWebApkOffer(boolean isWebApkOffer) {
        this.isWebApkOffer = isWebApkOffer;
    }
    public boolean isApkOfferIsCpe() {
        return isApkOfferIsCpe;
    }

    public void setApkOfferIsCpe(boolean isApkOfferIsCpe) {
        this.isApkOfferIsCpe = isApkOfferIsCpe;
    }
    public String getApkOfferCompleteEstTime() {
        return apkOfferCompleteEstTime;
    }

    public void setApkOfferCompleteEstTime(String apkOfferCompleteEstTime) {
        this.apkOfferCompleteEstTime = apkOfferCompleteEstTime;
    }
    public int getApkOfferCategory() {
        return apkOfferCategory;
    }

    public void setApkOfferCategory(int apkOfferCategory) {
        this.apkOfferCategory = apkOfferCategory;
    }
    public String getApkOfferCategoryText() {
        return apkOfferCategoryText;
    }

    public void setApkOfferCategoryText(String apkOfferCategoryText) {
        this.apkOfferCategoryText = apkOfferCategoryText;
    }

    /**
     * isPaid, isVast and vastTitle are read-only after construction.
     */
    public boolean getIsPaid() {
        return isPaid;
    }

    public boolean getIsVast() {
        return isVast;
    }

    public String getVastTitle() {
        return vastTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Both constructors set packageName through this method.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
