/*
 * Fetches the user's survey result off the main thread and hands it to a callback. load uses the
 * no-argument surveys URL and executes a UserInfoTask. fetch requests that URL, and
 * SurveyParser.parseSurveyResponse turns the body into a SurveyResult. deliver runs through
 * onPostExecute on the main thread and calls onSuccess with that result or onError with an
 * SdkException.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.SurveyResult;
import com.veldavex.sdk.network.parser.SurveyParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class UserInfoLoader extends BaseApiTask {

    public interface UserInfoCallback {
        void onSuccess(SurveyResult result);
        void onError(SdkException error);
    }

    public class UserInfoTask extends AsyncTask<String, String, UserInfoTask.UserInfoTaskResult> {

        private UserInfoCallback callback;

        /**
         * Holds either the SurveyResult or an error. deliver decides by error alone, so profile is
         * passed on as it is whenever error is null.
         */
        class UserInfoTaskResult {
            private SurveyResult profile;
            private SdkException error;

            public UserInfoTaskResult(SdkException error) { this.error=error; }
            public UserInfoTaskResult(SurveyResult profile) { this.profile=profile; }

            public SurveyResult getProfile() { return profile; }
            public SdkException getError() { return error; }
        }

        UserInfoTask(UserInfoCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is read. Network failures map to 1005 and 1006, and SdkExceptions pass
         * through unchanged.
         */
        protected UserInfoTaskResult fetch(String... params) {
            String url = params[0];
            try {
                String response = request(url);
                return new UserInfoTaskResult(new SurveyParser().parseSurveyResponse(response));
            }
            catch (UnknownHostException e) {
                return new UserInfoTaskResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new UserInfoTaskResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                // As in OffersLoader, the JSONException's own message becomes the user-facing text
                // for code 1007.
                return new UserInfoTaskResult(ErrorFactory.create(
                    1007,
                    e.getMessage(),
                    ErrorType.ERROR
                ));
            }
            catch (SdkException e) {
                return new UserInfoTaskResult(e);
            }
            catch (Exception e) {
                // Only unmatched exceptions are reported to ErrorReporter, and they are turned
                // into code 1000.
                ErrorReporter.report(e.getMessage());
                return new UserInfoTaskResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        /**
         * callback is not null-checked, so a null callback fails here on the main thread.
         */
        protected void deliver(UserInfoTaskResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getProfile());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected UserInfoTaskResult doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(UserInfoTaskResult result) {
            this.deliver(result);
        }
    }

    /**
     * Uses the same getSurveysUrl as OffersLoader but without an advertiser id, and it may throw
     * SdkException before a task is created. execute must be called on the main thread.
     */
    public UserInfoTask load(UserInfoCallback callback) throws SdkException {
        String url = ApiUrls.getSurveysUrl();
        UserInfoTask task = new UserInfoTask(callback);
        task.execute(url);
        return task;
    }

}
