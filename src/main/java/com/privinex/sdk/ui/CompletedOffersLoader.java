/*
 * Fetches a profile's completed transactions from the API and turns them into a list of maps with
 * "OfferName" and "CurrencyAdjustment" keys for the caller's CompletedOffersCallback. Only
 * transactions with status 0 are kept. Any transaction whose offerId appears in the
 * comma-separated list that TransactionStore holds under "Transaction" is dropped, and that stored
 * list is cleared after use. Results arrive only through the callback, after
 * ApiClient.getCompletedOffers answers.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.Log;

import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.api.model.TransactionModel;
import com.privinex.sdk.util.CompletedOffersCallback;
import com.privinex.sdk.util.TransactionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompletedOffersLoader {

    private static Map<String, Offer> offersByKey = null;

    public static void fetchCompletedOffers(final Context context, String publisherId,
                                            String profileId, String offersToken, final CompletedOffersCallback completedOffersCallback) {

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                // A 204 carries no body, so the caller gets an empty list and the stored
                // transaction list is left untouched.
                if(statusCode == 204) {
                    Log.d("PriviNexWrapper", "204 Received, Offers Complete");
                    completedOffersCallback.onSuccess(new ArrayList<Map<String, String>>());
                    return;
                }

                Log.d("PriviNexWrapper", "200 Ok Received, Completed offers");
                ArrayList<TransactionModel> completedTransactionList = (ArrayList<TransactionModel>) response;
                ArrayList<Map<String,String>> mapArrayList = new ArrayList<Map<String,String>>();

                // A null body also yields an empty list, since the cast above passes null through.
                if(response != null){
                    String completededOfferNames = TransactionStore.load(context, "Transaction");
                    String[] offerNames = completededOfferNames.split(",");

                    for(TransactionModel model : completedTransactionList){
                        Map<String, String> tmp_transactionMap = new HashMap<>();
                        boolean hasOfferName = false;

                        // With nothing stored, every status 0 transaction is reported.
                        if(completededOfferNames.isEmpty() && model.status == 0){
                            tmp_transactionMap.put("OfferName", model.getOfferName());
                            tmp_transactionMap.put("CurrencyAdjustment", model.getCurrencyAdjustment());
                            mapArrayList.add(tmp_transactionMap);
                        } else if(!completededOfferNames.isEmpty()) {
                            // Case-insensitive match against each stored id; e.g. stored "a1,B2"
                            // skips offerId "b2" but reports "c3" when its status is 0.
                            for(String offerName : offerNames) {
                                if(offerName.equalsIgnoreCase(model.offerId)) {
                                    hasOfferName = true;
                                    break;
                                }
                            }

                            if(!hasOfferName && model.status == 0) {
                                tmp_transactionMap.put("OfferName", model.getOfferName());
                                tmp_transactionMap.put("CurrencyAdjustment", model.getCurrencyAdjustment());
                                mapArrayList.add(tmp_transactionMap);
                            }
                        }

                    }

                    // The stored ids therefore filter only this one response; the next non-empty
                    // response is checked against an empty store.
                    if(!completededOfferNames.isEmpty()) {
                        TransactionStore.clear(context);
                    }
                }

                completedOffersCallback.onSuccess(mapArrayList);

            }

            @Override
            public void onFailure(int statusCode, Object response) {
                Log.d("PriviNexWrapper", "response code of getCompletedTransactions " + statusCode);
                // Only the status code is passed on; the failure response object is dropped.
                completedOffersCallback.onFailure(statusCode);
            }
        };


        ApiClient m_API = ApiClient.getInstance();
        m_API.getCompletedOffers(context, publisherId, profileId, offersToken, callback);
    }
}
