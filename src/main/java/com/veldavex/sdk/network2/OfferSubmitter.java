/*
 * Uploads a user's report about an offer, with optional photos, as a multipart form to the
 * missing-offer endpoint. submit executes an OfferSubmitTask with the OfferSubmission. On a worker
 * thread, upload adds the user, app, offer and contact fields. It then loads each photo path
 * synchronously through ImageLoader, shrinks large bitmaps, attaches them and sends the request.
 * The first response line is read as JSON, and deliver on the main thread hands a message or an
 * SdkException to the callback.
 */
package com.veldavex.sdk.network2;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldavex.sdk.utils.BitmapScaler;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.OfferSubmission;
import com.veldavex.sdk.network.MultipartRequest;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferSubmitter extends BaseApiTask {

    public interface OfferSubmitCallback {
        void onSuccess(String result);
        void onError(SdkException error);
    }

    public class OfferSubmitTask extends AsyncTask<OfferSubmission, String, OfferSubmitTask.OfferSubmitResult> {

        private OfferSubmitCallback callback;

        class OfferSubmitResult {
            private String message;
            private SdkException error;

            public OfferSubmitResult(SdkException error) { this.error=error; }
            public OfferSubmitResult(String message) { this.message=message; }

            public SdkException getError() { return error; }
            public String getMessage() { return this.message; }

        }

        public OfferSubmitTask(OfferSubmitCallback cb) {
            super();
            this.callback = cb;
        }

        /**
         * Only params[0] is used. getPhotoPaths must return a non-null list, since size() is
         * called on it.
         */
        protected OfferSubmitResult upload(OfferSubmission... params) {
            OfferSubmission params0 = params[0];

            try {
                MultipartRequest multipart = new MultipartRequest(ApiUrls.getMissingUrl(), "UTF-8");
                multipart.addHeader("User-Agent", "VeldaVexAndroidSdk");
                multipart.addFormField("wU", params0.getUserId());
                multipart.addFormField("app_id", params0.getAppId());
                multipart.addFormField("offer_id", Long.toString(params0.getOfferId()));
                multipart.addFormField("username", params0.getUsername());
                multipart.addFormField("email", params0.getEmail());
                multipart.addFormField("description", params0.getDescription());

                ArrayList<String> photoPaths = params0.getPhotoPaths();
                for (int i=0; i<photoPaths.size(); ++i) {
                    String spath = photoPaths.get(i);
                    // loadImageSync blocks until the image is decoded, and it runs here on the
                    // worker thread. A path that yields no bitmap is skipped.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(spath);
                    if (bitmap == null)
                        continue;
                    // Images taller or wider than 1200 pixels go through BitmapScaler.scale(1200,
                    // ...), and smaller ones are sent as they are. For example, 1600x900 is scaled
                    // while 1000x800 is not.
                    Bitmap pic = (bitmap.getHeight() > 1200 ? BitmapScaler.scale(1200, bitmap) : (bitmap.getWidth() > 1200 ? BitmapScaler.scale(1200, bitmap) : bitmap));
                    // Each part is named from the loop index, such as photo_file+0 and
                    // photo_file+1. A skipped path leaves a gap: three paths with the second
                    // unreadable give photo_file+0 and photo_file+2.
                    multipart.addFilePart("photo_files[]", "photo_file+" + i, pic);
                }

                List<String> response = multipart.execute();
                if (response != null && response.size() >= 0) {
                    // Only the first response line is parsed. If error_desc is non-empty, it is
                    // returned as the message and delivered through onSuccess.
                    JSONObject json = new JSONObject(response.get(0));
                    String errorDesc = json.optString("error_desc");
                    if (!TextUtils.isEmpty(errorDesc)) {
                        return new OfferSubmitResult(errorDesc);
                    }
                }
                // Any other outcome, including a response with no error_desc, ends here. The final
                // handler catches it, reports it and returns code 1000.
                throw new Exception();
            }
            catch (UnknownHostException e) {
                return new OfferSubmitResult(ErrorFactory.create(
                    1005,
                    "Connection failed. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (SocketTimeoutException e) {
                return new OfferSubmitResult(ErrorFactory.create(
                    1006,
                    "Connection closed due to timeout. Please check your internet connection.",
                    ErrorType.ERROR
                ));
            }
            catch (JSONException e) {
                return new OfferSubmitResult(ErrorFactory.create(
                    1007,
                    "The request did not succeed, unable to parse the response",
                    ErrorType.ERROR
                ));
            }
            catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                return new OfferSubmitResult(ErrorFactory.create(
                    1000,
                    "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.",
                    ErrorType.ERROR
                ));
            }
        }

        protected void deliver(OfferSubmitResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getMessage());
            }
            else {
                callback.onError(result.getError());
            }
        }

        @Override
        protected OfferSubmitResult doInBackground(OfferSubmission... param) {
            return upload(param);
        }

        @Override
        protected void onPostExecute(OfferSubmitResult result) {
            this.deliver(result);
        }

    }

    /**
     * The submission is handed to the worker thread as it is. This must be called on the main
     * thread, and it returns the running task.
     */
    public OfferSubmitTask submit(OfferSubmission submission, OfferSubmitCallback callback) {
        OfferSubmitTask task = new OfferSubmitTask(callback);
        task.execute(submission);
        return task;
    }

}
