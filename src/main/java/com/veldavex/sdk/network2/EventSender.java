/*
 * Posts a tracking event for an offer to the log-event endpoint as a multipart form, off the main
 * thread. send reads the app and publisher ids from the RewardedVideoSdk singleton, packs them
 * with the offer id and event name into an EventData, and executes an EventTask. On the worker
 * thread, fetch builds and runs the request and reads the first response line as JSON. deliver
 * then runs through onPostExecute on the main thread and passes either a message or an
 * SdkException to the EventCallback.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.veldavex.sdk.RewardedVideoSdk;
import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.EventData;
import com.veldavex.sdk.network.MultipartRequest;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSender extends BaseApiTask {

    /**
     * onSuccess receives the server's error_desc text, or an empty string when there was none, so
     * a success call can still carry a server-side error description.
     */
    public interface EventCallback {
        void onSuccess(String error);
        void onError(SdkException error);
    }

    public class EventTask extends AsyncTask<EventData, String, EventTask.EventTaskResult> {

        private EventCallback callback;

        class EventTaskResult {
            private String message;
            private SdkException error;

            public EventTaskResult(SdkException error) { this.error=error; }
            public EventTaskResult(String message) { this.message=message; }

            public SdkException getError() { return error; }
            public String getMessage() { return this.message; }

        }

        public EventTask(EventCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is used. The offer id is sent as its decimal text, so 42 becomes "42".
         */
        protected EventTaskResult fetch(EventData... params) {
            EventData params0 = params[0];

            try {
                MultipartRequest multipart = new MultipartRequest(ApiUrls.getLogEventUrl(), "UTF-8");
                multipart.addHeader("User-Agent", "VeldaVexAndroidSdk");
                multipart.addFormField("offer_id", Long.toString(params0.getOfferId()));
                multipart.addFormField("app_id", params0.getAppId());
                multipart.addFormField("pub_id", params0.getPubId());
                multipart.addFormField("pub_user_id", params0.getPubUserId());
                multipart.addFormField("event_name", params0.getEventName());

                List<String> response = multipart.execute();
                // A null or empty response skips parsing and ends in an empty message. Otherwise
                // only the first line is parsed, and a line that is not JSON raises JSONException,
                // which maps to 1007.
                if (response != null && response.size() > 0) {
                    JSONObject json = new JSONObject(response.get(0));
                    String errorDesc = json.optString("error_desc");
                    // optString returns an empty string when error_desc is absent, so an absent
                    // description and an empty one both end as the same empty-message success.
                    if (!TextUtils.isEmpty(errorDesc)) {
                        return new EventTaskResult(errorDesc);
                    }
                }
                return new EventTaskResult("");
            }
            catch (UnknownHostException e) {
                return new EventTaskResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new EventTaskResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                return new EventTaskResult(ErrorFactory.create(
                    1007,
                    "The request did not succeed, unable to parse the response",
                    ErrorType.ERROR
                ));
            }
            catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                return new EventTaskResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        protected void deliver(EventTaskResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getMessage());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected EventTaskResult doInBackground(EventData... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(EventTaskResult result) {
            this.deliver(result);
        }

    }

    /**
     * The app and publisher ids are read from the singleton at call time, so later changes to them
     * do not affect a task already started. The returned task can be cancelled but not executed
     * again.
     */
    public EventTask send(long offerId, String eventName, EventCallback callback) {
        RewardedVideoSdk sdk = RewardedVideoSdk.getInstance();
        String appId = sdk.getAppId();
        String pubId = sdk.getPubId();
        EventTask task = new EventTask(callback);
        task.execute(new EventData(offerId, appId, pubId, eventName));
        return task;
    }

}
