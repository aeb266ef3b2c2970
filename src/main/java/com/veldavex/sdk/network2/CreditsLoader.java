/*
 * Fetches the user's credit amounts for an ad type off the main thread and passes them to a
 * caller's callback. load builds the totals URL and starts a CreditsTask. On a worker thread,
 * doInBackground runs fetch, which requests the URL, parses two amounts and wraps either those
 * amounts or an SdkException in a CreditsTaskResult. onPostExecute then hands that result to
 * deliver on the main thread, which calls one of the two callback methods. Network, parse and
 * unexpected failures all become a result instead of a thrown exception.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.network.parser.OfferParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class CreditsLoader extends BaseApiTask {

    /**
     * One method is called per delivered task, on the main thread, after the request has finished.
     */
    public interface CreditsCallback {
        void onSuccess(double newValue, double totalValue);
        void onError(SdkException error);
    }

    public class CreditsTask extends AsyncTask<String, String, CreditsTask.CreditsTaskResult> {

        private CreditsCallback callback;

        /**
         * Holds either the two amounts or an error. deliver treats a null error as success, so in
         * the error case the amounts keep their default 0.0.
         */
        class CreditsTaskResult {
            private double primaryValue;
            private double secondaryValue;
            private SdkException error;

            public CreditsTaskResult(SdkException error) { this.error=error; }
            public CreditsTaskResult(double primary, double secondary) {
                this.primaryValue = primary;
                this.secondaryValue = secondary;
            }

            public double getPrimaryValue() { return primaryValue; }
            public double getSecondaryValue() { return secondaryValue; }
            public SdkException getError() { return error; }
        }

        CreditsTask(CreditsCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is read. Index 0 of the parsed list is delivered as the new value and
         * index 1 as the total. A list with fewer than two entries throws
         * IndexOutOfBoundsException, which reaches the final handler and yields code 1000.
         */
        protected CreditsTaskResult fetch(String... params) {
            String url = params[0];
            try {
                String response = request(url);
                ArrayList<Double> result = new OfferParser().parseNewAndTotalAmounts(response);
                return new CreditsTaskResult(result.get(0), result.get(1));
            }
            catch (UnknownHostException e) {
                return new CreditsTaskResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new CreditsTaskResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                return new CreditsTaskResult(ErrorFactory.create(
                    1007,
                    "Sorry,  data about credits not found",
                    ErrorType.ERROR
                ));
            }
            catch (SdkException e) {
                return new CreditsTaskResult(e);
            }
            catch (Exception e) {
                // Only exceptions not matched above are sent to ErrorReporter before becoming the
                // generic 1000 error.
                ErrorReporter.report(e.getMessage());
                return new CreditsTaskResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        /**
         * callback is not null-checked, so a task built with a null callback throws here on the
         * main thread.
         */
        protected void deliver(CreditsTaskResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getPrimaryValue(), result.getSecondaryValue());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected CreditsTaskResult doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(CreditsTaskResult result) {
            this.deliver(result);
        }
    }

    /**
     * getUserTotalsUrl may throw SdkException before any task exists. execute must be called on
     * the main thread. The returned task can be cancelled but, under AsyncTask rules, not executed
     * a second time.
     */
    public CreditsTask load(CreditsCallback callback, AdType type) throws SdkException {
        String url = ApiUrls.getUserTotalsUrl(type);
        CreditsTask task = new CreditsTask(callback);
        task.execute(url);
        return task;
    }

}
