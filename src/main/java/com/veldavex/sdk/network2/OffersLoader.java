/*
 * Loads a questionnaire for an advertiser id off the main thread. load builds the surveys URL from
 * the id and runs an OffersTask. fetch requests that URL, and SurveyParser.parseQuestionnaire
 * turns the body into an OffersResponse that holds a message and a list of Question objects.
 * deliver is reached through onPostExecute on the main thread and gives the callback either that
 * OffersResponse or an SdkException.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.network.parser.SurveyParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class OffersLoader extends BaseApiTask {

    public interface OffersCallback {
        void onSuccess(OffersResponse result);
        void onError(SdkException error);
    }

    public class OffersTask extends AsyncTask<String, String, OffersTask.OffersTaskResult> {

        private OffersCallback callback;

        /**
         * Holds either the parsed OffersResponse or an error, and deliver chooses by whether error
         * is null.
         */
        class OffersTaskResult {
            private OffersResponse response;
            private SdkException error;

            public OffersTaskResult(SdkException error) { this.error=error; }
            public OffersTaskResult(OffersResponse response) { this.response=response; }

            public OffersResponse getResponse() { return response; }
            public SdkException getError() { return error; }
        }

        OffersTask(OffersCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is used. An SdkException from the request or the parser reaches the
         * callback unchanged.
         */
        protected OffersTaskResult fetch(String... params) {
            String url = params[0];
            try {
                String response = request(url);
                return new OffersTaskResult(new SurveyParser().parseQuestionnaire(response));
            }
            catch (UnknownHostException e) {
                return new OffersTaskResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new OffersTaskResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                // Unlike most loaders here, this handler keeps the JSONException's own message as
                // the user-facing text, with code 1007.
                return new OffersTaskResult(ErrorFactory.create(
                    1007,
                    e.getMessage(),
                    ErrorType.ERROR
                ));
            }
            catch (SdkException e) {
                return new OffersTaskResult(e);
            }
            catch (Exception e) {
                // Only unexpected exceptions are reported before becoming the generic 1000 error.
                ErrorReporter.report(e.getMessage());
                return new OffersTaskResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        protected void deliver(OffersTaskResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getResponse());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected OffersTaskResult doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(OffersTaskResult result) {
            this.deliver(result);
        }
    }

    /**
     * advId goes into the surveys URL, and getSurveysUrl may throw SdkException before a task
     * exists. execute must be called from the main thread, and the task runs only once.
     */
    public OffersTask load(OffersCallback callback, String advId) throws SdkException {
        String url = ApiUrls.getSurveysUrl(advId);
        OffersTask task = new OffersTask(callback);
        task.execute(url);
        return task;
    }

    /**
     * A plain holder filled by SurveyParser. Both fields start null and are set only through
     * setters, so offers stays null until setOffers is called.
     */
    public static class OffersResponse {

        private String message;
        private ArrayList<Question> offers;

        public String getMessage() { return message; }
        public void setMessage(String s) { this.message = s; }

        public void setOffers(ArrayList<Question> offers) { this.offers = offers; }
        public ArrayList<Question> getOffers() { return this.offers; }
    }


}
