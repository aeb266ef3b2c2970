/*
 * Converts offer-wall JSON into Offer objects, and reads single values such as status, currency
 * name, offer count and amounts from the same "response" wrapper. parseOffersResponse and
 * parseOffers unwrap "response" and turn a missing wrapper into an SdkException or a
 * JSONException. They then pass each "offers" entry to parseOffer, which reads every field with a
 * default and builds a Category from a nested object. A bad single entry is reported and skipped,
 * so one malformed offer does not fail the whole list.
 */
package com.veldavex.sdk.network.parser;

import android.text.TextUtils;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.format.OfferLogFormatter;
import com.veldavex.sdk.model.Category;
import com.veldavex.sdk.model.Offer;
import com.veldavex.sdk.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferParser
{
    /**
     * Converts every element to a string, so numbers in a countries array become text; an element
     * that fails is reported and left out, and a null array gives an empty list.
     */
    private ArrayList<String> parseStringList(JSONArray json) {
		ArrayList<String> res = new ArrayList<String>();
		if (json != null) {
			for (int i = 0; i < json.length(); i ++) {
				try {
					res.add(json.get(i).toString());
				} catch (JSONException e) {
                    ErrorReporter.report(e);
				}
			}
		}
		return res;
	}
    
    private Offer parseOffer(JSONObject json) {
    	Offer offer = null;
    	try {
    	
	    	String device = json.optString("device");
	        // The default of -1 marks a missing id, so the check below can reject the offer.
	        long id = json.optLong("offer_id", -1);
	        String title = json.optString("offer_name");
	        String description = json.optString("offer_desc");
	        String preview = json.optString("preview_url");
	        String offerUrl = json.optString("offer_url");
	        double payout = json.optDouble("payout", -1);
            double amount = json.optDouble("amount", -1);
	        String imgOffer = json.optString("image_url");
	        ArrayList<String> countries = parseStringList(json.optJSONArray("countries"));
	        String platform = json.optString("platform");
	        String callToAction = json.optString("call_to_action");
	        String videoUrl = json.optString("video_url");
	        // Only the value 1 turns auto-redirect on; a missing key reads as 0 and gives false.
	        boolean cpvAutoRedirect = json.optInt("CPV_auto_redirect") == 1 ? true : false;
	        String bannerUrl = json.optString("banner_url");
	        Category category = parseCategory(json.optJSONObject("category"));

	        if (id < 0 || TextUtils.isEmpty(title)) {
                return null;
            }
	        
	        offer = new Offer(id, title, description, preview, offerUrl, payout, amount, imgOffer, countries,
	        		platform, category, device, callToAction, videoUrl, cpvAutoRedirect, bannerUrl);
            ErrorReporter.log("Response offer : " + OfferLogFormatter.format(offer));
    	} catch(Exception e) {
            ErrorReporter.report(e);
    	}
        return offer;
    }

    private Category parseCategory(JSONObject json) {
		if (json != null) {
			try {
				Iterator<String> iterator = json.keys();
				String name = null;
				long category_id = -1;

				// the first key is the category id, its value the category name
				if (iterator.hasNext()) {
					String key = iterator.next();
					// A non-numeric key throws NumberFormatException, which is caught below and
					// yields a null category; for example, {"12":"Games"} gives id 12 and name
					// Games.
					category_id = Long.parseLong(key);
					name = json.optString(key);
				}

				if (category_id >= 0 && !TextUtils.isEmpty(name)) {
					return new Category(category_id, name);
				}
			} catch (Exception e) {
                ErrorReporter.report(e);
			}
		}
		return null;
	}

    public String checkStatus(String response) throws JSONException, SdkException {
        final JSONObject json = new JSONObject(response);
        // Anything other than the exact string Success throws error 1008 with error_desc as its
        // message; if error_desc is absent, getString throws a JSONException instead.
        if (!json.has("status") || !json.getString("status").equals("Success")) {
            throw new SdkException(1008,
                    json.getString("error_desc"), ErrorType.ERROR);
        }
        return json.getString("status");
    }

    public ArrayList<Offer> parseOffers(JSONObject json) throws SdkException, JSONException {
	    ArrayList<Offer> offers = new ArrayList<Offer>();

	    ResponseExtractor responseExtractor = new ResponseExtractor();
	    JSONObject jsonObjResponse = responseExtractor.getChildObject(json, "response");

	    // A missing or non-object "response" is treated as an error reply: a non-empty error_desc
	    // becomes SdkException 1008, and anything else becomes a generic JSONException.
	    if(jsonObjResponse == null) {
            String error = json.optString("error_desc");
	        if (!TextUtils.isEmpty(error)) {
                throw new SdkException(1008, error, ErrorType.ERROR);
            } else {
                throw new JSONException("Invalid JSON response");
            }
	    }

	    JSONArray jsonOffers = jsonObjResponse.optJSONArray("offers");
	    if (jsonOffers != null) {
	    	for (int i = 0; i < jsonOffers.length(); i++) {
	    	    JSONObject jsonObj = jsonOffers.optJSONObject(i);
	    	    Offer offer = parseOffer(jsonObj);
	    	    if (offer != null) {
	    	    	offers.add(offer);
	    	    }
	    	}
	    }
	    
	    return offers;
    }

    public String parseCurrencyName(String response) throws JSONException {
	    ResponseExtractor responseExtractor = new ResponseExtractor();
	    JSONObject jsonObjResponse = responseExtractor.getChildObject(new JSONObject(response), "response");
        return jsonObjResponse.optString("currency_name");
    }

    public int parseOffersCount(String response) throws JSONException {
        ResponseExtractor responseExtractor = new ResponseExtractor();
        JSONObject jsonObjResponse = responseExtractor.getChildObject(new JSONObject(response), "response");
        // Returns 0 when offers_count is absent.
        return jsonObjResponse.optInt("offers_count");
    }

    /**
     * Reads only the first entry of "results" and returns two values in a fixed order, index 0
     * new_amount and index 1 total_amount, each NaN if absent.
     */
    public ArrayList<Double> parseNewAndTotalAmounts(String response) throws JSONException {
        ResponseExtractor responseExtractor = new ResponseExtractor();
        JSONObject jsonObjResponse = responseExtractor.getChildObject(new JSONObject(response), "response");
        ArrayList<Double> amounts = new ArrayList<Double>();
        JSONArray amountsArray = jsonObjResponse.optJSONArray("results");
        JSONObject amountObj = amountsArray.optJSONObject(0);
        amounts.add(amountObj.optDouble("new_amount"));
        amounts.add(amountObj.optDouble("total_amount"));
        return amounts;
    }

    public ArrayList<Offer> parseOffersResponse(String response) throws JSONException, SdkException {
	    return parseOffers(new JSONObject(response));
    }
}
