/*
 * Fetches the user-info response for the given credentials and delivers its currency name and list
 * of Transaction records to a callback. loadSurveys first calls the inherited cancel(), then
 * builds the URL on the calling thread so that empty credentials throw there. It stores the new
 * SurveyTask in the inherited currentTask before executing it. The task requests and parses on a
 * background thread in fetchSurveys, turning each failure into an error SurveyResult, and
 * onPostExecute passes the outcome to deliverResult.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.Transaction;
import com.veldavex.sdk.network.parser.ClickHistoryParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class SurveyLoader extends BaseApiTask {

    public void loadSurveys(SurveyCallback callback, String appId, String secretKey, String userId) throws SdkException {
        cancel();
        // Argument order here is appId, secretKey, userId, matching getUserInfoUrl rather than the
        // order of loadSurveys' own parameters.
        String apiUrl = ApiUrls.getUserInfoUrl(appId, secretKey, userId);
        currentTask = new SurveyTask(callback);
        ((SurveyTask) currentTask).execute(apiUrl);
    }

    /**
     * Callback interface for user info loading results
     */
    public interface SurveyCallback {
        /**
         * Called when loading completed successfully
         *
         * @param currencyName the currency name from the response
         * @param surveys list of Transaction objects from the response
         */
        void onSuccess(String currencyName, ArrayList<Transaction> surveys);

        /**
         * Called when loading failed
         *
         * @param error SdkException object with error details
         */
        void onError(SdkException error);
    }

    public class SurveyTask extends AsyncTask<String, String, SurveyTask.SurveyResult> {

        private SurveyCallback callback;

        public SurveyTask(SurveyCallback callback) {
            this.callback = callback;
        }

        @Override
        protected SurveyTask.SurveyResult doInBackground(String... strings) {
            return fetchSurveys(strings);
        }

        @Override
        protected void onPostExecute(SurveyTask.SurveyResult result) {
            deliverResult(result);
        }

        /**
         * ClickHistoryParser reads the response twice, once for the currency name and once for the
         * transactions. A JSONException from either call produces the parse error result.
         */
        protected SurveyResult fetchSurveys(String... arg) {
            try {
                // get json
                String apiResponse = request(arg[0]);
                // parse json
                ClickHistoryParser parser = new ClickHistoryParser();
                String currencyName = parser.parseCurrencyName(apiResponse);
                ArrayList<Transaction> clicks = parser.parseClickHistory(apiResponse);

                return new SurveyResult(currencyName, clicks);
            } catch (UnknownHostException e) {
                // connection failed exception
                return new SurveyResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorType.ERROR));
            } catch (SocketTimeoutException e) {
                // connection timeout exception
                return new SurveyResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorType.ERROR));
            } catch (JSONException e) {
                return new SurveyResult(ErrorFactory.create(1007,
                        "The request did not succeed, unable to parse the response", ErrorType.ERROR));
            } catch (Exception e) {
                // Unlike PunchSender, this branch always uses the default text and drops the
                // exception's message after reporting it. That includes an SdkException, which has
                // no separate catch here.
                ErrorReporter.report(e.getMessage());
                return new SurveyResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                        ErrorType.ERROR));
            }
        }

        /**
         * Called on the main thread by onPostExecute, so exactly one callback method runs per
         * task.
         */
        protected void deliverResult(SurveyResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getBody(), result.getSurveys());
            } else {
                callback.onError(result.getError());
            }
        }

        /**
         * This class is used by SurveyTask to pack resulting objects
         */
        public class SurveyResult {

            private SdkException error;
            private ArrayList<Transaction> surveys;
            /**
             * body holds the currency name passed to onSuccess, not the raw response. It stays
             * null for an error result, as surveys does.
             */
            private String body;

            public SurveyResult(SdkException error) {
                this.error = error;
            }

            public SurveyResult(String body, ArrayList<Transaction> surveys) {
                this.body = body;
                this.surveys = surveys;
            }

            public SdkException getError() {
                return error;
            }

            public ArrayList<Transaction> getSurveys() {
                return surveys;
            }

            public String getBody() {
                return body;
            }
        }
    }
}
