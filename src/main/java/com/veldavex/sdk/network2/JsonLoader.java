/*
 * Registers an impression for an offer by requesting a URL and reporting the raw response text to
 * a callback. load builds the impression URL and runs a JsonTask. fetch calls BaseApiTask.request
 * on a worker thread, and deliver routes the result on the main thread. Unlike the other loaders,
 * this one signals failure only through the literal string "error".
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;
import android.util.Log;

import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class JsonLoader {

    public interface JsonCallback {
        void onSuccess(String result);
        void onError(String error);
    }

    class JsonTask extends AsyncTask<String, String, String> {

        private JsonCallback callback;

        JsonTask(JsonCallback callback) {
            this.callback = callback;
        }

        /**
         * Every failure type collapses to the same sentinel, and only the catch-all reports to
         * ErrorReporter. A response body that is exactly "error" is therefore routed to onError as
         * well.
         */
        protected String fetch(String... params) {
            String url = params[0];
            try {
                final String responseJson = BaseApiTask.request(url);
                Log.v("responseJson", "responseJson: " + responseJson);
                return responseJson;
            }
            catch (UnknownHostException e) {
                return "error";
            }
            catch (SocketTimeoutException e) {
                return "error";
            }
            catch (JSONException e) {
                return "error";
            }
            catch (SdkException e) {
                return "error";
            }
            catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                return "error";
            }
        }

        /**
         * onError receives the sentinel itself, so callers get no detail about the cause.
         */
        protected void deliver(String result) {
            if (!result.equals("error")) {
                callback.onSuccess(result);
            }
            else {
                callback.onError(result);
            }
        }

        @Override
        protected String doInBackground(String... param) {
            return fetch(param);
        }

        @Override
        protected void onPostExecute(String result) {
            this.deliver(result);
        }
    }

    public JsonTask load(JsonCallback callback, String oid, boolean isClosed) throws SdkException {
        String url = ApiUrls.getRegisterImpressionUrl(oid, isClosed);
        JsonTask task = new JsonTask(callback);
        task.execute(url);
        return task;
    }

    /**
     * Both callbacks do nothing here. An SdkException from building the URL is only printed, so
     * the caller never learns whether the impression was registered.
     */
    public void loadSilently(String oid, boolean isClosed) {
        try {
            load(new JsonCallback() {
                @Override
                public void onSuccess(String result) { }

                @Override
                public void onError(String error) { }
            }, oid, isClosed);
        }
        catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
