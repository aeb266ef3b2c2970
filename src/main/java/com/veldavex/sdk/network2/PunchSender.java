/*
 * Submits a user's survey answers to the set_answers endpoint and returns the parsed SurveyResult
 * through a callback. submit stores the offer ID on the sender and starts a PunchTask, which
 * copies that ID when it is constructed. On a background thread the task turns the answers into a
 * JSON object with buildPunchJson, posts it as the data form field of a multipart request and
 * parses the first response string. Every failure becomes a PunchResult holding an SdkException,
 * and onPostExecute hands either the result or the error to the callback.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.errors.ErrorFactory;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.model.QuestionAnswer;
import com.veldavex.sdk.model.SurveyResult;
import com.veldavex.sdk.model.enums.AnswerType;
import com.veldavex.sdk.network.MultipartRequest;
import com.veldavex.sdk.network.parser.SurveyParser;
import com.veldavex.sdk.network.url.ApiUrls;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PunchSender extends BaseApiTask {

    public String offerId;

    public PunchTask submit(List<QuestionAnswer> filters, String offerId, PunchCallback callback) {
        // offerId is stored on the sender and copied into each task when it is created, so a
        // later submit does not change the offer an earlier task posts to.
        this.offerId = offerId;
        PunchTask task = new PunchTask(callback);
        // execute receives the list as its single varargs element, which sendPunches reads back as
        // arg[0].
        task.execute(filters);
        return task;
    }

    /**
     * Callback interface for punch sending results
     */
    public interface PunchCallback {
        /**
         * Called when punch sending completed successfully
         *
         * @param result SurveyResult object
         */
        void onSuccess(SurveyResult result);

        /**
         * Called when punch sending failed
         *
         * @param error SdkException object with error details
         */
        void onError(SdkException error);
    }

    /**
     * This task sends punches and returns back resulting object SurveyResult or a SdkException
     * If any error happens, this class packs SdkException inside a PunchResult along with error message
     * and then delivers it back to the callback given to the constructor
     */
    public class PunchTask extends AsyncTask<List<QuestionAnswer>, String, PunchTask.PunchResult> {

        private PunchCallback callback;
        /**
         * Field initializers run before the constructor body, so this captures the sender's
         * offerId at the moment submit creates the task.
         */
        private final String offerId = PunchSender.this.offerId;

        public PunchTask(PunchCallback callback) {
            this.callback = callback;
        }

        @Override
        protected PunchTask.PunchResult doInBackground(List<QuestionAnswer>... filters) {
            return sendPunches(filters);
        }

        @Override
        protected void onPostExecute(PunchTask.PunchResult result) {
            deliverResult(result);
        }

        protected PunchTask.PunchResult sendPunches(List<QuestionAnswer>... arg) {
            List<QuestionAnswer> filters = arg[0];
            try {
                String dataJson = PunchSender.this.buildPunchJson(filters);
                // getSetAnswersUrl reads the SurveysSdk credentials and may throw SdkException.
                // There is no separate catch for it here, so it lands in the generic branch with
                // its own message.
                MultipartRequest multipart = new MultipartRequest(ApiUrls.getSetAnswersUrl(offerId), "UTF-8");
                multipart.addFormField("data", dataJson);
                List<String> rawStrings = multipart.execute();
                String rawJson = "";
                // A null or empty response list counts as failure: a message-less Exception is
                // thrown, and the generic catch turns it into the default error text.
                if (rawStrings != null && rawStrings.size() > 0) {
                    rawJson = rawStrings.get(0);
                } else {
                    throw new Exception();
                }
                SurveyParser parser = new SurveyParser();
                return new PunchTask.PunchResult(parser.parseSurveyResponse(rawJson));
            } catch (UnknownHostException e) {
                // connection failed exception
                return new PunchResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorType.ERROR));
            } catch (SocketTimeoutException e) {
                // connection timeout exception
                return new PunchResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorType.ERROR));
            } catch (JSONException e) {
                return new PunchResult(ErrorFactory.create(1007,
                        "The request did not succeed, unable to parse the response", ErrorType.ERROR));
            } catch (Exception e) {
                // Unlike the loaders, this generic branch keeps the exception's own message when
                // it has one. It falls back to the default text only when that message is null.
                ErrorReporter.report(e.getMessage());
                String message = e.getMessage();
                if (message == null) message = "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.";
                return new PunchResult(ErrorFactory.create(1010, message, ErrorType.ERROR));
            }
        }

        protected void deliverResult(PunchTask.PunchResult result) {
            if (result.getError() == null) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getError());
            }
        }

        /**
         * This class is used by PunchTask to pack resulting objects
         */
        class PunchResult {

            private SurveyResult result;
            private SdkException error;

            public PunchResult(SdkException error) {
                this.error = error;
            }

            public PunchResult(SurveyResult result) {
                this.result = result;
            }

            public SurveyResult getResult() {
                return result;
            }

            public SdkException getError() {
                return error;
            }
        }
    }

    // builds {"name":["option", ...], ...} from the given answers
    private String buildPunchJson(List<QuestionAnswer> filters) {
        // The JSON is built by string concatenation. Every name, option and label goes through
        // JSONObject.quote, so quotes and backslashes in them are escaped.
        String dataJson = "{";

        for (int i = 0; i < filters.size(); i ++) {
            QuestionAnswer punch = filters.get(i);
            // A MULTI_PUNCH answer sends every option, and any other type sends its label as a
            // one-element array. For example, answer a with options 1 and 2 followed by answer b
            // labelled yes gives {"a":["1","2"], "b":["yes"]}.
            if (punch.getType() == AnswerType.MULTI_PUNCH) {
                String options = "";
                for (int j = 0; j < punch.getOptions().size(); j++) {
                    String option = JSONObject.quote(String.valueOf(punch.getOptions().get(j)));
                    if (j + 1 != punch.getOptions().size()) {
                        option += ",";
                    }
                    options += option;
                }
                dataJson += JSONObject.quote(String.valueOf(punch.getName())) + ":[" + options + "]";
            } else {
                dataJson += JSONObject.quote(String.valueOf(punch.getName())) + ":["
                        + JSONObject.quote(String.valueOf(punch.getLabel())) + "]";
            }
            // The closing brace is added only after the last entry. Options are joined by a bare
            // comma, while entries are joined by a comma and a space.
            if (i + 1 == filters.size()) {
                dataJson += "}";
            } else {
                dataJson += ", ";
            }
        }
        return dataJson;
    }
}
