/*
 * Fetches the number of available offers together with a currency label, off the main thread. load
 * builds the offers-count URL and executes an OfferCountTask. fetch requests that URL and has one
 * OfferParser read both the currency name and the offer count from the same response. deliver is
 * reached through onPostExecute on the main thread and calls onSuccess with the label and count,
 * or onError with the SdkException.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.network.parser.OfferParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class OfferCountLoader extends BaseApiTask {

    public interface OfferCountCallback {
        void onSuccess(String label, int count);
        void onError(SdkException error);
    }

    public class OfferCountTask extends AsyncTask<String, String, OfferCountTask.OfferCountTaskResult> {

        private OfferCountCallback callback;

        /**
         * Either label and count are set, or error is set. In the error case label stays null and
         * count stays 0, and deliver uses error == null to choose the path.
         */
        class OfferCountTaskResult {
            private String label;
            private int count;
            private SdkException error;

            public OfferCountTaskResult(SdkException error) { this.error=error; }
            public OfferCountTaskResult(String label, int count) {
                this.label=label;
                this.count=count;
            }

            public String getLabel() { return label; }
            public int getCount() { return count; }
            public SdkException getError() { return error; }
        }

        OfferCountTask(OfferCountCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is read. The response is parsed twice with one parser, once for each
         * field, and if either parse throws, the whole result is replaced by an error.
         */
        protected OfferCountTaskResult fetch(String... params) {
            String url = params[0];
            try {
                String response = request(url);
                OfferParser parser = new OfferParser();
                return new OfferCountTaskResult(parser.parseCurrencyName(response), parser.parseOffersCount(response));
            }
            catch (UnknownHostException e) {
                return new OfferCountTaskResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new OfferCountTaskResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                return new OfferCountTaskResult(ErrorFactory.create(
                    1007,
                    "Sorry, there are no offers for your location at the moment, try again later",
                    ErrorType.ERROR
                ));
            }
            catch (SdkException e) {
                return new OfferCountTaskResult(e);
            }
            catch (Exception e) {
                // Only exceptions not matched above are reported. Network errors map to 1005 and
                // 1006, and SdkExceptions pass through without being reported.
                ErrorReporter.report(e.getMessage());
                return new OfferCountTaskResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        protected void deliver(OfferCountTaskResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getLabel(), result.getCount());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected OfferCountTaskResult doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(OfferCountTaskResult result) {
            this.deliver(result);
        }
    }


    /**
     * getOffersCountUrl can throw SdkException before a task is created. execute must be called on
     * the main thread, and the task can run only once.
     */
    public OfferCountTask load(OfferCountCallback callback) throws SdkException {
        String url = ApiUrls.getOffersCountUrl();
        OfferCountTask task = new OfferCountTask(callback);
        task.execute(url);
        return task;
    }
}
