/*
 * Turns click-history JSON, a top-level "response" object that holds a "results" array, into
 * Transaction objects, and reads the currency name from the same wrapper. The public methods parse
 * the raw string and hand it to private helpers, which report bad entries and drop them instead of
 * throwing.
 */
package com.veldavex.sdk.network.parser;

import android.text.TextUtils;

import com.veldavex.sdk.model.Transaction;
import com.veldavex.sdk.utils.DateUtils;
import com.veldavex.sdk.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickHistoryParser {
    private ArrayList<Transaction> parseClickList(JSONObject json) {
        ArrayList<Transaction> res = new ArrayList<Transaction>();
        // Any failure, including a missing "response" object, is reported and stops the loop;
        // clicks already collected are still returned, so the result may be partial or empty.
        try {
            ResponseExtractor responseExtractor = new ResponseExtractor();
            JSONObject jsonObjResponse = responseExtractor.getChildObject(json, "response");

            JSONArray jsonArray = jsonObjResponse.optJSONArray("results");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Transaction click = parseClick(jsonObject);
                    if (click != null) {
                        res.add(click);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return res;
    }

    private Transaction parseClick(JSONObject json) {
        Transaction click = null;
        try {
            String offerName = json.optString("offer_name");
            String clickStatus = json.optString("click_status");
            // A missing payout becomes -1, while a missing amount comes back as NaN, which is
            // optDouble's default.
            double payout = json.optDouble("default_payout", -1);
            String timestamp = json.optString("timestamp");
            long offerId = json.optLong("offer_id");
            String secToken = json.optString("sec_token");
            double amount = json.optDouble("amount");

            // Entries with no offer name are dropped; a non-object array entry arrives here as
            // null, throws on the first optString, and is dropped after being reported.
            if (TextUtils.isEmpty(offerName)) {
                return null;
            }

            click = new Transaction(timestamp, offerName, payout, clickStatus,
                    DateUtils.parseDate(timestamp), offerId, secToken, amount);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }

        return click;
    }

    public String parseCurrencyName(String response) throws JSONException {
        ResponseExtractor responseExtractor = new ResponseExtractor();
        JSONObject jsonObjResponse = responseExtractor.getChildObject(new JSONObject(response), "response");
        return jsonObjResponse.optString("currency_name");
    }

    public ArrayList<Transaction> parseClickHistory(String response) throws JSONException {
        return parseClickList(new JSONObject(response));
    }
}
