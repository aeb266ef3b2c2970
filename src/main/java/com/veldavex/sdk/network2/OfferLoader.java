/*
 * Loads the offer list on a background thread and hands the parsed currency name, offer count and
 * offers to a caller's callback. A load method builds the request URL first, on the calling
 * thread, so missing credentials surface there as a thrown SdkException. It then starts an
 * OfferListTask and returns it. The task fetches and parses in fetchOffers, which turns every
 * failure into an error result. onPostExecute then passes that result to deliverResult, which
 * calls exactly one callback method.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.Offer;
import com.veldavex.sdk.network.parser.OfferParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class OfferLoader extends BaseApiTask {

    /**
     * Uses the offer-wall credentials through getOffersUrl(false). The returned task is already
     * running.
     */
    public OfferListTask loadOffers(OfferListCallback callback) throws SdkException {
        String apiUrl = ApiUrls.getOffersUrl(false);
        OfferListTask task = new OfferListTask(callback);
        task.execute(apiUrl);
        return task;
    }

    /**
     * Same flow as loadOffers, but with the ApiConfig-based URL that adds payout_type=cpi.
     */
    public OfferListTask loadOffersDefault(OfferListCallback callback) throws SdkException {
        String apiUrl = ApiUrls.getOffersUrl();
        OfferListTask task = new OfferListTask(callback);
        task.execute(apiUrl);
        return task;
    }

    public interface OfferListCallback {
        void onSuccess(String currencyName, int adCount, ArrayList<Offer> offers);
        void onError(SdkException error);
    }

    public class OfferListTask extends AsyncTask<String, String, OfferListTask.OfferListResult> {
        private OfferListCallback callback;

        OfferListTask(OfferListCallback callback) {
            this.callback = callback;
        }

        @Override
        protected OfferListTask.OfferListResult doInBackground(String... strings) {
            return fetchOffers(strings);
        }

        @Override
        protected void onPostExecute(OfferListTask.OfferListResult result) {
            deliverResult(result);
        }

        /**
         * Only the first URL argument is used. The same response string is handed to the parser
         * three times: for the offers, the currency name and the count.
         */
        protected OfferListTask.OfferListResult fetchOffers(String... arg) {
            try {
                // get offers json first
                String apiResponse = request(arg[0]);
                // parse json
                OfferParser parser = new OfferParser();
                ArrayList<Offer> offers = parser.parseOffersResponse(apiResponse);
                // get currency name from json
                String currencyName = parser.parseCurrencyName(apiResponse);
                // get offers number
                int offerCount = parser.parseOffersCount(apiResponse);

                // Any failure below becomes an OfferListResult carrying an error instead of
                // offers. An SdkException raised in the try block is passed on unchanged, and
                // anything not matched by the earlier catches is reported before a generic error
                // is returned.
                return new OfferListResult(currencyName, offerCount, offers);
            } catch (UnknownHostException e) {
                // connection failed exception
                return new OfferListResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorType.ERROR));
            } catch (SocketTimeoutException e) {
                // connection timeout exception
                return new OfferListResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorType.ERROR));
            } catch (JSONException e) {
                // thrown by parser
                return new OfferListResult(ErrorFactory.create(1007,
                        "Sorry, there are no offers for your location at the moment, try again later", ErrorType.ERROR));
            } catch (SdkException e) {
                // missing secret key/app ID/user ID
                return new OfferListResult(e);
            } catch (Exception e) {
                // unknown errors
                ErrorReporter.report(e.getMessage());
                return new OfferListResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                        ErrorType.ERROR));
            }
        }

        /**
         * Runs on the main thread through onPostExecute. A null error means success.
         */
        protected void deliverResult(OfferListTask.OfferListResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getBody(), result.getStatus(), result.getOffers());
            } else {
                callback.onError(result.getError());
            }
        }

        /**
         * body holds the currency name and status holds the offer count, matching the onSuccess
         * arguments. An error result leaves both unset and offers null.
         */
        class OfferListResult {

            private String body;
            private int status;
            private SdkException error;
            private ArrayList<Offer> offers;

            public OfferListResult(SdkException error) {
                this.error = error;
            }

            public OfferListResult(String body, int status, ArrayList<Offer> offers) {
                this.body = body;
                this.status = status;
                this.offers = offers;
            }

            public String getBody() {
                return body;
            }

            public int getStatus() {
                return status;
            }

            public SdkException getError() {
                return error;
            }

            public ArrayList<Offer> getOffers() {
                return offers;
            }
        }
    }
}
