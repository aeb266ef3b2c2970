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

import org.json.JSONException;

/**
 * Requests the app-init URL built from the secret key, app id and ad type, and returns the status
 * that checkStatus yields.
 */
public class OffersByLocationLoader extends BaseApiTask {

    /**
     * One of the two methods runs per delivered task, on the main thread.
     */
    public interface OffersByLocationCallback {
        void onSuccess(String result);
        void onError(SdkException error);
    }

    public class OffersByLocationTask extends AsyncTask<String, String, OffersByLocationTask.OffersByLocationResult> {

        private OffersByLocationCallback callback;

        /**
         * deliver checks only error, so whatever message holds, even null, is passed to onSuccess
         * when no error was set.
         */
        class OffersByLocationResult {
            private String message;
            private SdkException error;

            public OffersByLocationResult(SdkException error) { this.error=error; }
            public OffersByLocationResult(String response) { this.message =response; }

            public String getMessage() { return message; }
            public SdkException getError() { return error; }
        }

        OffersByLocationTask(OffersByLocationCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is read. Network failures map to 1005 and 1006, and an SdkException
         * thrown by the request or by checkStatus is passed on as it is.
         */
        protected OffersByLocationResult fetch(String... params) {
            String url = params[0];
            try {
                String response = request(url);
                return new OffersByLocationResult(new OfferParser().checkStatus(response));
            }
            catch (UnknownHostException e) {
                return new OffersByLocationResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new OffersByLocationResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                // A JSON failure reaches the user as having no offers for their location. This is
                // the same wording OfferCountLoader uses for its parse failures.
                return new OffersByLocationResult(ErrorFactory.create(
                    1007,
                    "Sorry, there are no offers for your location at the moment, try again later",
                    ErrorType.ERROR
                ));
            }
            catch (SdkException e) {
                return new OffersByLocationResult(e);
            }
            catch (Exception e) {
                // Only exceptions not matched above reach ErrorReporter, and they become the
                // generic 1000 error.
                ErrorReporter.report(e.getMessage());
                return new OffersByLocationResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        /**
         * callback is not null-checked, so a null callback throws here on the main thread.
         */
        protected void deliver(OffersByLocationResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getMessage());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected OffersByLocationResult doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(OffersByLocationResult result) {
            this.deliver(result);
        }
    }

    /**
     * The caller passes the app id as ref and the secret key as currencyName. type must be
     * non-null because getValue is called on it. Call this on the main thread.
     */
    public OffersByLocationTask load(String ref, String currencyName, AdType type, OffersByLocationCallback callback) throws SdkException {
        // getAppInitUrl takes the secret key first and the app id second, which is the reverse of
        // this method's parameter order.
        String url = ApiUrls.getAppInitUrl(currencyName, ref, type.getValue());
        OffersByLocationTask task = new OffersByLocationTask(callback);
        task.execute(url);
        return task;
    }
}
