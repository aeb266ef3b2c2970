/*
 * Supplies UI text by key from two sources: a built-in table of English defaults and a JSON object
 * fetched from the localisation endpoint. getString reads only the defaults, loading them on first
 * use. getStringOrDefault prefers the remote value and falls back to the given default.
 * formatString then fills {0}, {1} and so on with its arguments. loadRemoteStrings rebuilds the
 * defaults, and it replaces the remote JSON only when the fetch succeeds.
 */
package com.weltaren;

import android.content.Context;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResources {

    private static HashMap<String, String> defaultStrings;

    public static String getString(String name) {
        if (defaultStrings == null) {
            loadDefaultStrings();
        }
        // Returns null for a key that is not in the table.
        return defaultStrings.get(name);
    }

    private static JSONObject remoteStrings;

    public static String getStringOrDefault(String name, String defaultValue){
        try {
            if (remoteStrings != null) {
                // remoteStrings stays null until a fetch succeeds. A key absent from the remote
                // JSON makes getString throw JSONException, so the default is returned.
                defaultValue = remoteStrings.getString(name) == null ? defaultValue : remoteStrings.getString(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public static String formatString(String name, String defaultValue, String... args){
        String string = getStringOrDefault(name, defaultValue);
            try {
                for(int i = 0; i < args.length; i++) {
                    // Pattern.quote makes each {i} match literally, and quoteReplacement stops $
                    // or \ in an argument from being read as group references. For example, "Earn
                    // {0} {1} Now!" with "50" and "coins" gives "Earn 50 coins Now!".
                    string = string.replaceAll(Pattern.quote("{" + String.valueOf(i) + "}"), Matcher.quoteReplacement(args[i]));
                }
            } catch (Exception e) {
                // A failure here, such as a null argument, is swallowed. The string is returned
                // with only the earlier placeholders filled in.
                if (Weltaren.verbose) e.printStackTrace();
            }
        return string;
    }

    private static void loadDefaultStrings() {
        // Every call replaces the whole table with a fresh map.
        defaultStrings = new HashMap<String, String>();
        defaultStrings.put("DOWNLOADING_POPUP_MSG", "Downloading...");
        defaultStrings.put("INCENT_ACCEPT_BUTTON" , "Earn");
        defaultStrings.put("OW_MENU_PRIVACY","Privacy");
        defaultStrings.put("OW_MENU_TERMS","Terms Of Service");
        defaultStrings.put("NON_INCENT_ACCEPT_BUTTON","Install");
        defaultStrings.put("OPTOUT_DIAG_TEXT_ANDROID","Your device is not Ads enabled. Please go to Google Settings -> Ads and enable ad tracking.");
        defaultStrings.put("OPTOUT_DIAG_TITLE","Mobile ad tracking");
        defaultStrings.put("OW_OFFER_ITEM_PTERM_FREE","Free");
        defaultStrings.put("OW_OFFER_ITEM_PTERM_PAID","Paid");
        defaultStrings.put("OW_OFFER_ITEM_PTERM_SUBSCRIPTION","Subscription");
        defaultStrings.put("OW_NO_OFFERS","Sorry, no offers available. Please try again later.");
        defaultStrings.put("OW_MENU_SUPPORT","Support");
        defaultStrings.put("OW_MENU_OFFERS","Offers");
        defaultStrings.put("OPTOUT_DIAG_OK","Ok");
        defaultStrings.put("INCENT_SQUARE_AD_WIDE_LAYOUT_ACCEPT_BUTTON", "Earn {0} {1} Now!");
        defaultStrings.put("INCENT_SQUARE_AD_LONG_LAYOUT_REWARD_TEXT", "Earn {0} {1} Now!");
        defaultStrings.put("INCENT_SQUARE_AD_LONG_LAYOUT_ACCEPT_BUTTON", "Earn Now!");
       defaultStrings.put("INCENT_SQUARE_AD_SQUARE_LAYOUT_ACCEPT_BUTTON", "Earn {0} {1} Now!");

        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_DOWNLOAD", "Downloading");
        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_IN_PROGRESS", "Pending");
        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_INSTALL", "Install");

        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_INSTALL", "Install");
        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_CPE_TERM", "Play");
        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_PTERM_FREE", "Free");
        defaultStrings.put("OW_OFFER_DESCRIPTION_APK_PTERM_PAID", "Paid");
        defaultStrings.put("OW_OFFER_DESCRIPTION_OPEN", "Open");
    }

    public interface StringsLoadListener {
        void onSuccess();
        void onFailure(Exception cause);
    }

    public static void loadRemoteStrings(Context context, final StringsLoadListener listener) {
        // Defaults are reloaded first, so getString works even when the fetch fails.
        loadDefaultStrings();
        // The URL is the localisation key followed by the market id, the app package name and the
        // SDK version, separated by slashes.
        ApiClient.fetchJson(context,WeltarenConfig.getLocalisationUrlKey() + WeltarenUtils.getMarketId(context) + "/" + WeltarenUtils.getAppPackageName(context) + "/" + Weltaren.getVersion(), new ApiClient.JsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                remoteStrings = json;
                listener.onSuccess();
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                if(Weltaren.verbose){
                    e.printStackTrace();
                }
            }
        });
    }

    public static String localizePaymentTerm(String value) {
        // Comparison ignores case, so "FREE" maps to the same text as "Free", and any other value
        // is returned unchanged. value must not be null.
        if(value.toLowerCase().equals(("Free").toLowerCase())) {
            return getStringOrDefault("OW_OFFER_ITEM_PTERM_FREE", getString("OW_OFFER_ITEM_PTERM_FREE"));
        }else if(value.toLowerCase().equals(("Paid").toLowerCase())){
            return getStringOrDefault("OW_OFFER_ITEM_PTERM_PAID", getString("OW_OFFER_ITEM_PTERM_PAID"));
        }else if(value.toLowerCase().equals(("Subscription").toLowerCase())){
            return getStringOrDefault("OW_OFFER_ITEM_PTERM_SUBSCRIPTION", getString("OW_OFFER_ITEM_PTERM_SUBSCRIPTION"));
        }else{
            return value;
        }
    }
}
