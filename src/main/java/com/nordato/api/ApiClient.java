/*
 * Static helpers that each make one HTTP call to the backend's v2 REST API through a new
 * HttpRequest built from the given Context, and return the raw response body as a string; two of
 * them return the status code instead. Most methods choose auth headers the same way: a non-empty
 * encode is sent as Authorization, otherwise a facebook auth-type with defaultendcode as
 * access-token. Request bodies are flat string maps serialized by Gson, or caller JSON that
 * org.json parses and writes back out. Every method ends by storing the status code in the shared
 * static lastResponseCode, "0" when nothing was sent, so callers read that field right after the
 * call. Exceptions from sending are printed and swallowed; after a 200 response the profile and
 * Facebook login calls also rescale and format the point fields.
 */
package com.nordato.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers around the REST endpoints of the backend.
 */
public class ApiClient {
    /** HTTP response code of the last request, as a string. **/
    public static String lastResponseCode;

    /** Fetches the fresh veg scratch game data.
     */

    public static String fetchFreshVeg(Context context, String encode, String defaultendcode) {
        // jsonString always ends up as whatever getResponseBody yields after the send attempt, so
        // the null here is only an initial value. When no body was received, the result depends on
        // HttpRequest.
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // encode must be non-null, because equals is called on it directly. An empty encode
        // switches to the facebook header pair, and defaultendcode is then passed as the access
        // token even when it is null or empty.
        if (!encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        // A new HttpRequest is made for each call, so no response state is carried from one
        // endpoint call to the next. The Context is only handed on to it.
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // This method always sends, because one of the two branches above always fills the
            // headers map. A failure is printed and swallowed, and the body and code are then read
            // from the same HttpRequest anyway, so they show whatever it holds after the failure.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/scratch/freshveg", headers, (String)null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        // Concatenation turns the int into its decimal text, for example 200 into "200". Callers
        // learn the outcome from this shared field, because the return value is only the body.
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the user's total points.
     */

    public static String fetchTotalPoints(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Header selection is the same as in fetchFreshVeg: Authorization when encode is
        // non-empty, otherwise the facebook pair with defaultendcode.
        if (!encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // GET with a null body. Only the path differs from fetchFreshVeg.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/user/total/points", headers, (String)null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        // This overwrites the code left by any earlier call made from any thread, so read it
        // before another request is issued.
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the user's total points; same request as {@link #fetchTotalPoints}.
     */
    public static String fetchTotalPointsAlt(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // The header rule and the request are the same as in fetchTotalPoints, so each of the
        // three total-points methods has to be edited the same way to keep them alike.
        if (!encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // The same path as fetchTotalPoints, user/total/points, sent by GET with no body.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/user/total/points", headers, (String)null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        // The value is stored in the same shared field as every other call here, so only the most
        // recent call's code survives.
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Fetches the user's total points; same request as {@link #fetchTotalPoints}.
     */
    public static String fetchTotalPointsAlt2(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // As in the other two total-points methods, encode must be non-null, and an empty encode
        // falls back to the facebook pair.
        if (!encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // The request and the flow after it match fetchTotalPoints exactly, including reading
            // the body and code after a swallowed failure.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/user/total/points", headers, (String)null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Fetches the user profile. On success the three point fields are scaled by
     * points_left over their sum and all four are formatted with two decimals.
     */
    public static String getUserProfile(Context context, String encode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Authorization is put before the check below, so the map can hold a null or empty value.
        // In that case no request goes out, so that value is never sent.
        headers.put("Authorization", encode);
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // There is no facebook fallback here. Without a non-empty encode nothing is sent,
        // jsonString stays null, the code stays 0 and the rescaling block below is skipped.
        if (encode !=null && !encode.isEmpty()) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/user", headers, (String) null);
                // The code is read before the body, and both reads sit inside the try. If
                // sendRequest throws, both are skipped and the code stays 0, which also skips the
                // rescaling.
                responseCodeResult = httpRequest.getResponseCode();
                httpRequest.getResponseMessage();
                jsonString = httpRequest.getResponseBody();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Only a 200 response is rewritten. Any other code returns the body untouched, apart from
        // recording the code.
        if (responseCodeResult == 200) {
            String user_points = JsonUtil.getJsonString(jsonString, "user_points");
            String level_1_points = JsonUtil.getJsonString(jsonString, "level_1_points");
            String level_2_points = JsonUtil.getJsonString(jsonString, "level_2_points");
            String points_left = JsonUtil.getJsonString(jsonString, "points_left");
            // Double.parseDouble throws NumberFormatException for a non-numeric string and
            // NullPointerException for null, and nothing in this method catches it. A 200 body
            // must therefore carry all four fields as numbers.
            double value1 = Double.parseDouble(user_points);
            double value2 = Double.parseDouble(level_1_points);
            double value3 = Double.parseDouble(level_2_points);
            // Fixing the separator to '.' keeps a dot as the decimal mark whatever the device
            // locale, for example 2.5 renders as "2.50" rather than "2,50".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            // The pattern 0.00 always prints at least one integer digit and exactly two decimals,
            // rounding HALF_EVEN by default: 3 becomes "3.00" and 0.125 becomes "0.12".
            DecimalFormat df = new DecimalFormat("0.00", symbols);
            df.getDecimalFormatSymbols();
            // The factor spreads points_left over the three fields in proportion to their share of
            // the sum. Example: user 10, level 1 20, level 2 70 and points_left 50 give 50 / 100 =
            // 0.5, so the fields become "5.00", "10.00" and "35.00", which add up to points_left.
            double result99 = 1.0 * Double.parseDouble(points_left) / (value1 + value2 + value3);

            String user_points_f = null;
            String level_1_points_f = null;
            String level_2_points_f = null;
            String points_left_f = null;
            // NaN comes only from 0 / 0, that is when the sum and points_left are both zero, or
            // from a field that parses to NaN. Then the three fields read "0.00". A zero sum with
            // a non-zero points_left gives an infinite factor instead, which also lands here.
            if (Double.isNaN(result99) || Double.isInfinite(result99)) {
                user_points_f = "0.00";
                level_1_points_f = "0.00";
                level_2_points_f = "0.00";
                // points_left is still formatted when the fields are zeroed, so all four keys are
                // rewritten on both branches.
                points_left_f = String.valueOf(df.format(Double.parseDouble(points_left)));
            } else {
                // The fields are parsed a second time here; the values equal value1 to value3 from
                // above.
                double value11 = Double.parseDouble(user_points);
                double value22 = Double.parseDouble(level_1_points);
                double value33 = Double.parseDouble(level_2_points);
                // Each product is rounded on its own, so the three strings need not add up exactly
                // to points_left. Example: points_left 10 with fields 1, 1 and 1 gives a factor of
                // 3.333…, three "3.33" strings and a total of 9.99 against "10.00".
                user_points_f = String.valueOf(df.format(value11 * result99));
                level_1_points_f = String.valueOf(df.format(value22 * result99));
                level_2_points_f = String.valueOf(df.format(value33 * result99));
                points_left_f = String.valueOf(df.format(Double.parseDouble(points_left)));
            }
            // Each putJsonString call works on the string returned by the previous one, so the
            // four rewrites build on one another. Dropping any reassignment would lose that
            // rewrite.
            jsonString = JsonUtil.putJsonString(jsonString, "user_points", user_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "level_1_points", level_1_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "level_2_points", level_2_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "points_left", points_left_f);
        }
        // This is set on every path, including the one where no request was sent, where it becomes
        // "0".
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Uploads a profile photo.
     */
    public static String uploadUserPhoto(Context context, String encode, Uri uri,
                                         String defaultendcode){
        System.out.println("image1"+uri);
        String jsonString = null;
        Map<String, String> headers = new HashMap<String,String>();
        Map<String, Object> files = new HashMap<String, Object>();
        int responseCodeResult = 0;
        // The null-safe header rule used from here on: a non-empty encode wins, otherwise a
        // non-empty defaultendcode selects the facebook pair, otherwise the map stays empty and no
        // request goes out.
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        try {
            if (uri != null) {
                files.put("image", uri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest(context);
        // Both a header and a Uri are needed. If either is missing, the method returns null and
        // records "0".
        if (headers.size() > 0 && uri != null) {
            try {
                // POST through uploadFile, which takes the Uri directly instead of a string body.
                // Reading and encoding the image are left to HttpRequest.
                httpRequest.uploadFile(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/photo",
                        headers, uri);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            // The body and code are read even when uploadFile threw, so they reflect the
            // HttpRequest's state after the failure.
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the user's messages.
     */
    public static String fetchMessages(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Both credentials may be null here without an exception, unlike in the unguarded fetchers
        // above.
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // headers was created above and is never null at this point, so only its size decides: an
        // empty map means neither credential was usable, and the call is skipped.
        if (headers != null && headers.size() > 0) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET, "https://www.backend.example/api/v2/user/messages", headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            // On the skipped path this line does not run, and the code stays 0.
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Reports a Play Store rating.
     */
    public static String submitPlayStoreRating(Context context, String encode,
                                               String defaultendcode, int ratting) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        int responseCodeResult = 0;
        // The rating int becomes the last path segment, for example 5 gives …/playstore/ratings/5.
        // It is sent by GET with no body.
        String url = "https://www.backend.example/api/v2/user/points/playstore/ratings/"+ratting;
        System.out.println("url chkk3059"+url);
        System.out.println("context"+context);
        System.out.println("rattingcode" + ratting);
        // Same null-safe header rule as uploadUserPhoto. With neither credential set, the rating
        // is not reported and "0" is recorded.
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        // The only condition is a usable credential; the rating value itself is not range-checked
        // here.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the campaigns for a device.
     */
    public static String fetchCampaigns(Context context, String encode, String deviceid, String defaultendcode) {
        String jsonString = null;
        Map<String, String> headers = new HashMap<String, String>();
        // Page and limit are fixed at 1 and 99999, so a single request asks for the whole list.
        // deviceid is appended to the query as is, with no encoding in this method, and a null
        // becomes the text null.
        String url = "https://www.backend.example/api/v2/user/campaigns/page/1/limit/99999?device_id="+deviceid;
        if (encode != null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if (defaultendcode != null && !defaultendcode.equals("")) {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // Skipped when no credential is usable; the method then returns null and records "0".
        if (headers != null && headers.size() > 0) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET, url, headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches a page of the user's app install history.
     */
    public static String fetchAppInstallHistory(Context context, String encode, String page,
                                                String limit, String defaultendcode) {
        String jsonString = null;
        Map<String, String> headers = new HashMap<String, String>();
        // page and limit are strings pasted into the path, so a null becomes the text null, for
        // example page null and limit 20 give …/page/null/limit/20.
        String url = "https://www.backend.example/api/v2/user/campaign/app/install/history/page/" + page + "/limit/" + limit;
        if (encode != null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if (defaultendcode != null && !defaultendcode.equals("")) {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;

        // The credential check is the only gate; the page values are not validated here.
        if (headers != null && headers.size() > 0) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET, url, headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Changes the account password. Nothing is sent unless all three password fields are set.
     */
    public static String changePassword(Context context, String encode, String oldPassword,
                                        String password, String passwordConfirm, String defaultendcode ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        int responseCodeResult = 0;
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // All three values must be non-null and non-empty. Otherwise jsonData stays null, the
            // check below skips the request, and the method returns null with code "0". This code
            // does not test whether password and passwordConfirm are equal.
            if (oldPassword != null && !oldPassword.isEmpty() && password != null && !password.isEmpty() && passwordConfirm != null && !passwordConfirm.isEmpty()) {
                data.put("old_password", oldPassword);
                data.put("password", password);
                data.put("password_confirmation", passwordConfirm);
                // Gson writes the map as one flat JSON object with the keys old_password, password
                // and password_confirmation. The key order follows HashMap iteration, not the
                // order of the put calls.
                jsonData = new Gson().toJson(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest(context);
        // Sending needs both a usable credential and the body built above.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                // PUT to the account endpoint with the JSON body.
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        "https://www.backend.example/api/v2/user/account",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Places a gift card order. The order fields are only sent when sku, name and email are set.
     */
    public static String placeGiftCardOrder(Context context, String encode,
                                            String defaultendcode,
                                            String sku,
                                            String name,
                                            String email,
                                            String amount) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // If sku, name or email is null or empty, the map stays empty. amount is added only
            // together with them and is itself not checked, so it may be null or empty.
            if (sku != null && name != null && email != null && !sku.isEmpty() && !name.isEmpty() && !email.isEmpty()) {
                data.put("sku", sku);
                data.put("name", name);
                data.put("email", email);
                data.put("amount", amount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unlike changePassword, serialization runs outside the check, so an empty map becomes
        // "{}". That passes the non-empty test below, so a POST with "{}" still goes out when a
        // credential is present.
        jsonData = new Gson().toJson(data);
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // With a usable credential this check always passes, because Gson output for a map is
        // never null or empty.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/giftcard/order",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Records an app install for a campaign together with device details.
     */
    public static String recordAppInstall(Context context, String encode,
                                          String campaign_id, String device_id, String defaultendcode,
                                          String country, String manufacturer, String model) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // All five values go in unchecked, nulls included, so the map always holds five keys
            // before serialization.
            data.put("campaign_id", campaign_id);
            data.put("device_id", device_id);
            data.put("country", country);
            data.put("manufacturer", manufacturer);
            data.put("model", model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The body is built whatever the values were. The only thing that can stop the POST is a
        // missing credential.
        jsonData = new Gson().toJson(data);
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/campaign/app/install",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Logs in with a Facebook access token. On success the point fields are
     * rescaled and formatted as in {@link #getUserProfile}.
     */
    public static String loginWithFacebook(Context context, String defaultendcode) {
        String jsonString = null;
        Map<String, String> headers = new HashMap<String, String>();
        // Only the facebook pair is used and there is no Authorization path. A null or empty
        // defaultendcode means no request, a null result and code "0".
        if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/login/fb", headers, (String) null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // These reads come after the try, so they run even when sendRequest threw. Unlike
            // getUserProfile, a failed send can therefore still record a code from HttpRequest.
            responseCodeResult = httpRequest.getResponseCode();
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
        }
        // This is the same rescaling as in getUserProfile, repeated here, so a change to the rule
        // has to be made in both places.
        if (responseCodeResult == 200) {
            String user_points = JsonUtil.getJsonString(jsonString, "user_points");
            String level_1_points = JsonUtil.getJsonString(jsonString, "level_1_points");
            String level_2_points = JsonUtil.getJsonString(jsonString, "level_2_points");
            String points_left = JsonUtil.getJsonString(jsonString, "points_left");
            // These parses throw on a missing or non-numeric field, as in getUserProfile. The
            // exception is not caught in this method and reaches the caller.
            double value1 = Double.parseDouble(user_points);
            double value2 = Double.parseDouble(level_1_points);
            double value3 = Double.parseDouble(level_2_points);
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("0.00", symbols);
            df.getDecimalFormatSymbols();
            // Examples with a zero sum: fields 0, 0, 0 with points_left 0 give 0 / 0, which is
            // NaN; with points_left 40 they give 40 / 0, which is Infinity. Either way the fields
            // become "0.00" and points_left becomes "0.00" or "40.00".
            double result99 = 1.0 * Double.parseDouble(points_left) / (value1 + value2 + value3);
            String user_points_f = null;
            String level_1_points_f = null;
            String level_2_points_f = null;
            String points_left_f = null;
            // A NaN or infinite factor (zero sum) lands here. The fields then read "0.00" and
            // points_left is still formatted.
            if (Double.isNaN(result99) || Double.isInfinite(result99)) {
                user_points_f = "0.00";
                level_1_points_f = "0.00";
                level_2_points_f = "0.00";
                points_left_f = String.valueOf(df.format(Double.parseDouble(points_left)));
            } else {
                double value11 = Double.parseDouble(user_points);
                double value22 = Double.parseDouble(level_1_points);
                double value33 = Double.parseDouble(level_2_points);
                // Rounding is the same as in getUserProfile: each product is formatted on its own
                // to two decimals with a '.' separator.
                user_points_f = String.valueOf(df.format(value11 * result99));
                level_1_points_f = String.valueOf(df.format(value22 * result99));
                level_2_points_f = String.valueOf(df.format(value33 * result99));
                points_left_f = String.valueOf(df.format(Double.parseDouble(points_left)));
            }
            // The four rewrites chain through jsonString, so the returned string carries the
            // formatted values in place of the raw numbers.
            jsonString = JsonUtil.putJsonString(jsonString, "user_points", user_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "level_1_points", level_1_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "level_2_points", level_2_points_f);
            jsonString = JsonUtil.putJsonString(jsonString, "points_left", points_left_f);
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the bonus points history.
     */
    public static String fetchBonusHistory(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Null-safe header rule. Without any credential, the bonus history is not requested and
        // null is returned.
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // The only gate is a non-empty headers map; the GET carries no body.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/user/points/bonus/history",
                        headers, (String) null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            // The code is read after the body here; both reads run even if sendRequest threw.
            responseCodeResult = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Updates the user's name.
     */
    public static String updateProfile(Context context, String encode, String name, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // name goes in unchecked. A null or empty name still produces a non-empty Gson body,
            // so the PUT is sent whenever a credential is present.
            data.put("name", name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The body is built outside the try, so it is built even when the put above failed.
        jsonData = new Gson().toJson(data);
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // The body check always passes for Gson map output, so this comes down to the credential
        // check.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        "https://www.backend.example/api/v2/user/profile",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches a page of the app install history of level 1 referrals.
     */
    public static String fetchLevel1Referrals(Context context, String encode, String page,
                                              String limit, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // page and limit are pasted into the level 1 path without checks, as in
        // fetchAppInstallHistory.
        String url = "https://www.backend.example/api/v2/user/referrals/level/1/campaign/app/install/history/page/"+page+"/limit/"+limit;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // Skipped with no credential, giving null and "0".
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Submits a mobile recharge. The fields are only sent when all three are set.
     */
    public static String submitRecharge(Context context, String encode, String mobile,
                                        String product_id, String recharge_value, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // The three fields are added together only when all three are non-null and non-empty;
            // otherwise none are added.
            if (mobile != null && !mobile.isEmpty() && product_id != null && !product_id.isEmpty() && recharge_value != null && !recharge_value.isEmpty()) {
                data.put("mobile_number", mobile);
                data.put("product_id", product_id);
                data.put("recharge_value", recharge_value);
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        // As in placeGiftCardOrder, a missing value leaves the map empty. Its "{}" still passes
        // the check below, so the POST is sent.
        jsonData = new Gson().toJson(data);
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/recharge",
                            headers, jsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Registers a new user with a fixed security question and answer.
     */
    public static String registerUser(Context context, String encode, String name, String email,
                                      String password, String password_confirmation,
                                      String referral_code, String accept) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        // Authorization is set without any check and there is no facebook fallback. The map always
        // has exactly one entry, even when encode is null.
        headers.put("Authorization", encode);
        String jsonData = null;
        try {
            data.put("name", name);
            data.put("email", email);
            data.put("password", password);
            data.put("password_confirmation", password_confirmation);
            data.put("accept", accept);
            // referral_code and accept are passed through as given, nulls included. No field of
            // the registration is validated here.
            data.put("referral_code", referral_code);
            // security_question and security_answer are fixed values, sent with every registration
            // whatever the arguments.
            data.put("security_question", "1");
            data.put("security_answer", "answer1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // With one header entry and a non-empty Gson string, this check always passes, so the POST
        // is always sent.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/register",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Calls the disable payment endpoint.
     */
    public static String disablePayment(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Null-safe header rule, as in the other guarded methods.
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }

        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, sent only when a credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/user/disable/payment",
                        headers, (String)null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Requests a password reset for an email address.
     */
    public static String requestPasswordReset(Context context, String encode, String email, String defaultendcode) {
        String jsonString = null;
        Map<String, String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // The body is built only for a non-null, non-empty email. Otherwise jsonData stays
            // null and the request below is skipped.
            if (email != null && !email.isEmpty()) {
                data.put("email", email);
                jsonData = new Gson().toJson(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Log.d writes the map and the body under the tag EMAIL. Log.d rejects a null message, so
        // String.valueOf turns a missing body into the text null instead of throwing.
        Log.d("EMAIL", data.toString());
        Log.d("EMAIL", String.valueOf(jsonData));
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // Sending needs both a credential and an email.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/account/reset",
                        headers, jsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The code is read before the body here. Both reads come after the try, so they run
            // even when sendRequest threw.
            responseCodeResult = httpRequest.getResponseCode();
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches a page of the app install history of level 2 referrals.
     */
    public static String fetchLevel2Referrals(Context context, String encode, String page,
                                              String limit, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // The level 2 variant of fetchLevel1Referrals; page and limit are pasted into the path the
        // same way.
        String url = "https://www.backend.example/api/v2/user/referrals/level/2/campaign/app/install/history/page/"+page+"/limit/"+limit;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped when no credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Asks the server to send an account verification token.
     */
    public static String sendVerificationToken(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // headers is never null here, so this check reduces to whether a credential was found.
        if (headers != null && headers.size() > 0 ) {
            try {
                // GET with no body. The method only reports the outcome through the body and
                // lastResponseCode.
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/user/account/verify/token/send",
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Posts a push notification token to the push points endpoint.
     */
    public static String sendPushPoints(Context context, String encode, String defaultendcode, String clientid) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // clientid goes in under the key token, null included.
            data.put("token", clientid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The token key was just added, so the map is never empty at this point and a body is
        // always built.
        if (data.size() > 0) {
            jsonData = new Gson().toJson(data);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        // Once the body exists, the only gate is a usable credential.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/push/notification/points",
                        headers, jsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Resets the password with an emailed token; sent without auth headers.
     */
    public static String resetPassword(Context context, String email, String token, String password, String password_confirmation ) {
        String jsonString = null;
        // headers is left empty, so this request carries no auth. It is the only method here gated
        // on the body alone.
        HashMap<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        String jsonData = null;
        try {
            // All four values must be non-null and non-empty. Otherwise no body is built, nothing
            // is sent and the method returns null with code "0".
            if (email != null && !email.isEmpty() && token != null && !token.isEmpty() && password != null && !password.isEmpty() && password_confirmation != null && !password_confirmation.isEmpty()) {
                data.put("email", email);
                data.put("token", token);
                data.put("password", password);
                data.put("password_confirmation", password_confirmation);
                jsonData = new Gson().toJson(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // The header map is not checked, so an empty map still lets the POST go out.
        if (jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/account/reset/password",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the app version info.
     */
    public static String fetchAppVersion(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Null-safe header rule; with no usable credential the version info is not requested.
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers != null && headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/app/version",
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The body and code are read directly, without the getResponseMessage call used by
            // most guarded methods.
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Withdraws the daily bonus for the given date.
     */
    public static String withdrawDailyBonus(Context context, String encode, String date, String defaultendcode ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // date becomes the last path segment unchanged; this method does no formatting or
        // encoding, and a null becomes the text null.
        String url = "https://www.backend.example/api/v2/user/points/bonus/daily/withdraw/"+date;
        System.out.println("call url :"+url);
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped with no credential, leaving a null result and code "0".
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String) null);
                // This is printed only when sendRequest returned without throwing.
                System.out.println("call chk");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Redeems points to a PayPal email address.
     */
    public static String redeemPoints(Context context, String encode, String paypal_email,
                                      String point_redeem_id, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        // point_redeem_id picks the redemption through the path, while the PayPal address goes in
        // the body.
        String url = "https://www.backend.example/api/v2/user/points/redeem/"+point_redeem_id;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // The body is built only for a non-null, non-empty PayPal address. Otherwise the PUT
            // below is skipped.
            if (paypal_email != null && !paypal_email.isEmpty()) {
                data.put("paypal_email", paypal_email);
                jsonData = new Gson().toJson(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                // PUT with the JSON body. It needs both a credential and the address.
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        url,
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches campaign notifications.
     */
    public static String fetchCampaignNotifications(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, gated only on a usable credential.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/user/campaign/notify",
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Marks a campaign app as installed. When the response status is DONE the
     * campaign id is stored in the "AppInstallRes" preferences.
     */
    public static String markAppInstalled(Context context, String encode, String campaign_id,
                                          String defaultendcode) {
        String jsonString = null;
        int responseCode = 0;
        Map<String,String> headers = new HashMap<String,String>();
        // campaign_id is pasted into the path unchecked, as in markAppRun and markAppUninstalled.
        String url = "https://www.backend.example/api/v2/user/campaign/app/install/"+campaign_id;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 ) {
            try {
                // PUT with a null body; the campaign is named only by the path.
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        url, headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            System.out.println("callWebserviceCampaignInstallRetentionPeriod response :"+jsonString);
            responseCode = httpRequest.getResponseCode();
            System.out.println("callWebserviceCampaignInstallRetentionPeriod responseCode :"+responseCode);
            // status is read from the body whatever the HTTP code was, so storing the flag depends
            // only on the body. equalsIgnoreCase makes "done" and "Done" match as well.
            String status = JsonUtil.getJsonString(jsonString, "status");
            if (status.equalsIgnoreCase("DONE")){
                // Mode 0 equals Context.MODE_PRIVATE. The same file name must be used wherever
                // these keys are read.
                SharedPreferences appinstallPref = context.getSharedPreferences("AppInstallRes", 0);
                SharedPreferences.Editor editor = appinstallPref.edit();
                editor.putBoolean("AppInstalled", true);
                editor.putString("InstalledId", campaign_id);
                // commit writes synchronously on the calling thread, so the flag and id are stored
                // before the method returns. A later DONE overwrites InstalledId with the newer
                // campaign id.
                editor.commit();
            }
        }
        // This method uses its own responseCode variable, but records it in the shared field like
        // the rest.
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Verifies an account with the emailed token.
     */
    public static String verifyAccount(Context context, String encode,
                                       String email, String token, String defaultendcode) {
        String jsonString = null;
        Map<String, String> headers = new HashMap<String,String>();
        String url = null;
        // With a null email, url stays null and is still handed to sendRequest when a credential
        // is present. Any exception from that is printed, and the body and code are still read.
        if (email  != null) {
            // email and token are pasted into the path without encoding in this method; a null
            // token becomes the text null.
            url = "https://www.backend.example/api/v2/user/account/verify/"+email+"/token/"+token;
        }
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url, headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the game data.
     */
    public static String fetchGames(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCodeResult = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped when no credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/game",
                        headers, (String) null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Marks a campaign app as run.
     */
    public static String markAppRun(Context context, String encode, String campaign_id, String defaultendcode) {
        String jsonString = null;
        int responseCode = 0;
        Map<String,String> headers = new HashMap<String,String>();
        // The same install path as markAppInstalled with /run appended, sent by PUT with no body.
        String url = "https://www.backend.example/api/v2/user/campaign/app/install/"+campaign_id+"/run";
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        url,
                        headers, (String) null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The response message, body and code are each printed to standard output as they are
            // read.
            String json = httpRequest.getResponseMessage();
            System.out.println("callWebserviceCampaignAppRun message :"+json);
            jsonString = httpRequest.getResponseBody();
            System.out.println("callWebserviceCampaignAppRun response :"+jsonString);
            responseCode = httpRequest.getResponseCode();
            System.out.println("callWebserviceCampaignAppRun responseCode :"+responseCode);

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }

    /** Claims game points for a draw date.
     */
    public static String claimGamePoints(Context context, String encode, String defaultendcode,
                                         String draw_date, String ticketsjson) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // draw_date goes in as given, without checks.
            data.put("draw_date", draw_date);
            // ticketsjson is stored as one string value, so Gson escapes it instead of nesting it,
            // for example [1,2] is sent as "user_points":"[1,2]".
            data.put("user_points", ticketsjson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Only the credential is checked; the body is always built above.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/game/points/claim",
                        headers, jsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the game winner.
     */
    public static String fetchGameWinner(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, gated on a usable credential.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/game/getwinner",
                        headers, (String)null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Marks a campaign app as uninstalled.
     */
    public static String markAppUninstalled(Context context, String encode,
                                            String campaign_id, String defaultendcode) {
        String jsonString = null;
        int responseCode = 0;
        Map<String, String> headers = new HashMap<String,String>();
        // The same install path with /uninstall appended, sent by PUT with no body.
        String url = "https://www.backend.example/api/v2/user/campaign/app/install/"+campaign_id+"/uninstall";
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.PUT,
                        url,
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Each read is printed to standard output, as in markAppRun.
            String json = httpRequest.getResponseMessage();
            System.out.println("callWebserviceCampaignAppUninstall message :" + json);
            jsonString = httpRequest.getResponseBody();
            System.out.println("callWebserviceCampaignAppUninstall response :" + jsonString);
            responseCode = httpRequest.getResponseCode();
            System.out.println("callWebserviceCampaignAppUninstall responseCode :" + responseCode);

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches a page of the withdraw history.
     */
    public static String fetchWithdrawHistory(Context context, String encode,
                                              String page, String limit, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // page and limit are pasted into the path without checks; nulls become the text null.
        String url = "https://www.backend.example/api/v2/user/withdraw/history/page/"+page+"/limit/"+limit;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped with no credential, giving null and "0".
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the user's game ban status.
     */
    public static String fetchGameBan(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, gated only on a usable credential.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/game/user/ban",
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }

    /** Posts the given JSON array of accounts and returns the response code.
     */
    public static String syncAccounts(Context context, String encode, String defaultendcode,
                                      String accountsjson) {
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, Object> data = new HashMap<String, Object>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        JSONArray jsonData = null;
        try {
            // A string that is not a JSON array makes the constructor throw. jsonData then stays
            // null, and the check below skips the request, recording "0".
            jsonData = new JSONArray(accountsjson);
            data.put("json", jsonData.toString());
            // This logs the whole array under the tag JSON ID.
            Log.d("JSON ID", jsonData.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        if (headers.size() > 0 && jsonData!=null) {
            try {
                // The parsed array is written back out by org.json before sending, so whitespace
                // from the input is dropped while the values stay the same.
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/accounts",
                        headers,jsonData.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        // This returns the code string itself, the same value just stored in lastResponseCode, for
        // example "200". The response body is not returned.
        return lastResponseCode;
    }
    /** Fetches the gesture points.
     */
    public static String fetchGesturePoints(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped when no credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/game/gesture/points",
                        headers, (String) null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Posts a campaign impression JSON object and returns the response code.
     */
    public static String recordImpression(Context context, String encode,
                                          String campainsjson, String defaultendcode) {
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, Object> data = new HashMap<String, Object>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }

        JSONObject jsonData = null;
        try {
            // campainsjson must parse as a JSON object. A parse failure leaves jsonData null and
            // skips the POST, giving "0".
            jsonData = new JSONObject(campainsjson);
            data.put("campaign_id", jsonData.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        if (headers.size() > 0 && jsonData!=null) {
            try {
                // The object is written back out by org.json and sent as the whole body.
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/campaign/impression",
                        headers, jsonData.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        // Like syncAccounts, this returns the code string instead of the body.
        return lastResponseCode;
    }
    /** Fetches the new game apps.
     */
    public static String fetchNewGameApps(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, gated on a usable credential.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/game/newapp",
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Submits the user's taps.
     */
    public static String submitTaps(Context context, String encode,
                                    String defaultendcode, String taps ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String, String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // taps is sent as a string under user_taps, unchecked and null included.
            data.put("user_taps", taps);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Because Gson map output is never empty, only the credential decides whether the POST
        // goes out.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/game/taps",
                        headers, jsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Calls the proxy check endpoint.
     */
    public static String checkProxy(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }

        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped when no credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/user/proxycheck",
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The body and code are read directly, with no getResponseMessage call, as in
            // fetchAppVersion.
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Adds game power for the user.
     */
    public static String addPower(Context context, String encode, String power,
                                  String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // power is sent as a string under user_power, unchecked.
            data.put("user_power", power);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // In practice gated only on a credential, because the body is always non-empty.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/game/power/add",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();

        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the AddThis offer wall list.
     */
    public static String fetchAddThisList(Context context, String encode, String defaultendcode)
    {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }

        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body. headers is never null here, so only its size matters.
        if (headers != null && headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/offerwall/addthis/list",
                        headers, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode =  httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Submits a referral code.
     */
    public static String submitReferralCode(Context context, String referral_code, String encode,
                                            String defaultendcode ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // referral_code goes in unchecked. Callers must pass it first, before encode, unlike
            // the argument order of most methods here.
            data.put("referral_code", referral_code);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Sent whenever a credential is usable, even for a null or empty code.
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("")) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/user/referrals",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the gift card list.
     */
    public static String fetchGiftCards(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // GET with no body, gated on a usable credential.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        "https://www.backend.example/api/v2/giftcard/list",
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
             responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Submits a top-up for a mobile number.
     */
    public static String submitTopup(Context context, String encode, String mobile,
                                     String defaultendcode ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String, String>();
        Map<String, String> data = new HashMap<String, String>();
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // mobile_number is added only when mobile is non-null and non-empty.
            if (mobile != null && !mobile.isEmpty()) {
                data.put("mobile_number", mobile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A missing mobile leaves the map empty, and its "{}" still passes the check below, so the
        // POST is sent.
        jsonData = new Gson().toJson(data);
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        if (headers.size() > 0 && jsonData!=null && !jsonData.equals("") ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/recharge/topup",
                        headers, jsonData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the daily prize.
     */
    public static String fetchDailyPrize(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // This is the unguarded form again: encode must be non-null, and the GET is always sent,
        // with defaultendcode passed as the access token even when it is empty.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/dailyprize",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The body and code are read after the try, so they are recorded even when the send
        // failed.
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the top-up operator for the given value.
     */
    public static String fetchTopupOperator(Context context, String encode, String operator,
                                            String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        // operator is pasted into the path unchecked; a null becomes the text null.
        String url = "https://www.backend.example/api/v2/recharge/topup/operator/"+operator;
        if (encode!=null && !encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        int responseCode = 0;
        HttpRequest httpRequest = new HttpRequest(context);
        // Skipped when no credential is usable.
        if (headers.size() > 0 ) {
            try {
                httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                        url,
                        headers, (String)null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            jsonString = httpRequest.getResponseBody();
            responseCode = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonString;
    }
    /** Fetches the daily prize game winner.
     */
    public static String fetchDailyPrizeWinner(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice, as in fetchDailyPrize; a null encode throws before any request.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // Always sent, because the headers map is always filled above.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/dailyprize/gamewinner",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Posts the user's daily prize entries.
     */
    public static String enterDailyPrize(Context context, String encode,
                                         String defaultendcode, String myentries ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        // encode must be non-null; an empty encode switches to the facebook pair without checking
        // defaultendcode.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // myentries is sent as one string value under its key, so any JSON it holds is escaped
            // instead of nested.
            data.put("myentries", myentries);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // There is no guard, so this POST is always attempted once the headers are filled.
            httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                    "https://www.backend.example/api/v2/dailyprize/entry",
                    headers, jsonData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the spin game data.
     */
    public static String fetchSpinGame(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice; the spin game data is always requested.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/spingame",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Submits a spin game win.
     */
    public static String submitSpinWin(Context context, String encode,
                                       String defaultendcode, String user_data ) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, String> data = new HashMap<String, String>();
        // Unguarded header choice, so a null encode throws before any request.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        String jsonData = null;
        try {
            // user_data is sent as a string value under user_data, unchecked.
            data.put("user_data", user_data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonData = new Gson().toJson(data);
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // The path uses spinGame/pointwin, whose case differs from the spingame path of
            // fetchSpinGame. Copy it exactly when editing either method.
            httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                    "https://www.backend.example/api/v2/spinGame/pointwin",
                    headers, jsonData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Fetches the scratch game timer.
     */
    public static String fetchScratchTimer(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice; the GET for the timer is always sent.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/scratch/timer",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Posts the flip game grids JSON object.
     */
    public static String submitFlipGrids(Context context, String encode,
                                         String grids, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        Map<String, Object> data = new HashMap<String, Object>();
        if (encode != null && !encode.equals("") && !encode.isEmpty()){
            headers.put("Authorization", encode);
        } else if(defaultendcode!=null && !defaultendcode.equals("")){
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }

        JSONObject jsonData = null;
        try {
            // grids must parse as a JSON object. A parse failure leaves jsonData null and skips
            // the POST, recording "0".
            jsonData = new JSONObject(grids);
            data.put("grids", jsonData.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest(context);
        int responseCodeResult = 0;
        if (headers.size() > 0 && jsonData!=null) {
            try {
                // The object is written back out by org.json and sent as the body.
                httpRequest.sendRequest(HttpRequest.HttpMethod.POST,
                        "https://www.backend.example/api/v2/flipstar/flip",
                        headers, jsonData.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            httpRequest.getResponseMessage();
            // Unlike recordImpression, this method returns the response body, with the code only
            // in lastResponseCode.
            jsonString = httpRequest.getResponseBody();
            responseCodeResult = httpRequest.getResponseCode();
        }
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }

    /** Fetches the scratch game data.
     */
    public static String fetchScratch(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice, as in the other scratch fetchers.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // GET with no body, always sent.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/scratch",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the second scratch game.
     */
    public static String fetchSecondGame(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // encode must be non-null; the GET is always sent.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // This differs from fetchScratch only in its path, scratch/secondgame.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/scratch/secondgame",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the third scratch game.
     */
    public static String fetchThirdGame(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // encode must be non-null; the GET is always sent.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // This differs from fetchScratch only in its path, scratch/thirdgame.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/scratch/thirdgame",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the lock screen data.
     */
    public static String fetchLockScreen(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice; the lock screen data is always requested.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/lockscreen",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is the only unguarded fetcher, apart from fetchPointsLockScreen, that also calls
        // getResponseMessage before reading the body.
        httpRequest.getResponseMessage();
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the user's points for the lock screen.
     */
    public static String fetchPointsLockScreen(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // This prints the fixed points URL before the request is sent.
        System.out.println("call url lock screen :"+"https://www.backend.example/api/v2/user/points");
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // This uses user/points, not the user/total/points path of the total-points methods.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/user/points",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String json = httpRequest.getResponseMessage();
        System.out.println("callWebserviceMyPoints lock :"+json);
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        // The code is also printed to standard output before it is stored.
        responseCodeResult = httpRequest.getResponseCode();
        System.out.println("callWebserviceMyPoints lock :"+responseCodeResult);
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the chest game timer.
     */
    public static String fetchChestGameTimer(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice; the chest game timer is always requested.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
              httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/chestgame/timer",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /** Fetches the chest game data.
     */
    public static String fetchChestGame(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        // Unguarded header choice, so a null encode throws before any request.
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            // GET with no body, always sent.
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/chestgame",
                    headers, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
    /**
     * Fetches scratch/theking with the unguarded header rule: encode must be non-null, and an
     * empty encode sends the facebook pair with defaultendcode. The GET is always sent, and the
     * body is returned with the code stored in lastResponseCode.
     */
    public static String fetchTheKing(Context context, String encode, String defaultendcode) {
        String jsonString = null;
        Map<String,String> headers = new HashMap<String,String>();
        if (!encode.equals("") && !encode.isEmpty()) {
            headers.put("Authorization", encode);
        } else {
            headers.put("auth-type", "facebook");
            headers.put("access-token", defaultendcode);
        }
        HttpRequest httpRequest = new HttpRequest(context);
        try {
            httpRequest.sendRequest(HttpRequest.HttpMethod.GET,
                    "https://www.backend.example/api/v2/scratch/theking",
                    headers, (String) null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The body and code are read after the try, so they are recorded even when the send
        // failed.
        jsonString = httpRequest.getResponseBody();
        int responseCodeResult = 0;
        responseCodeResult = httpRequest.getResponseCode();
        lastResponseCode = ""+responseCodeResult;
        return jsonString;
    }
}
