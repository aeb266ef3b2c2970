/*
 * Sends API requests and reports their outcomes. sendRequest checks reachability, then either
 * queues a signed POST wrapper around the ApiRequest or fails it at once as offline. The
 * ServerRequest wrapper builds headers and a signed body, turns raw responses into a Result, and
 * routes outcomes to the ApiRequest callback and to the shared EventTracker. Tracking is skipped
 * for silent requests.
 */
package com.chartboost.sdk.impl;

import android.content.SharedPreferences;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Libraries.CBUtility;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class RequestManager {
    public final com.chartboost.sdk.Libraries.StorageHelper libraryCallback;
    public final AtomicReference<com.chartboost.sdk.Model.SdkConfig> currentConfig;
    public final com.chartboost.sdk.Tracking.EventTracker tracker;
    final RequestQueue requestQueue;
    final NetworkState reachability;
    final ConfigProvider appConfig;
    final SharedPreferences prefs;
    private final List<Runnable> pendingTasks = new ArrayList();

    public RequestManager(RequestQueue requestQueue, NetworkState reachability, ConfigProvider appConfig, AtomicReference<com.chartboost.sdk.Model.SdkConfig> currentConfig, SharedPreferences prefs) {
        // Both helpers are built around this manager and passed through the injector, and the
        // injector's return value is what gets stored.
        this.libraryCallback = com.chartboost.sdk.Injector.getInstance().inject(new com.chartboost.sdk.Libraries.StorageHelper(this, prefs));
        this.requestQueue = requestQueue;
        this.reachability = reachability;
        this.appConfig = appConfig;
        this.currentConfig = currentConfig;
        this.prefs = prefs;

        // The tracker is built last, after currentConfig and prefs are assigned, since it receives
        // both.
        tracker = com.chartboost.sdk.Injector.getInstance().inject(new com.chartboost.sdk.Tracking.EventTracker(this, currentConfig, prefs));
    }

    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap();
        // Reachability is sent as its decimal string. A new map is built on each call.
        String reachableProtocol = Integer.toString(reachability.getReachability());
        map.put("X-Chartboost-App", com.chartboost.sdk.SdkSettings.appId);
        map.put("X-Chartboost-Client", CBUtility.getClientHeader());
        map.put("X-Chartboost-Reachability", reachableProtocol);
        return map;
    }

    /**
     * A null request is ignored. A missing response or error is recorded as "None", and the event
     * is labelled success or failure from the flag.
     */
    void trackResult(ApiRequest request, HttpResponse2 response, CBError error, boolean success) {
        if (request == null) {
            return;
        }

        JSONObject data = com.chartboost.sdk.Libraries.JsonHelper.toJsonObject(
                com.chartboost.sdk.Libraries.JsonHelper.entry("endpoint", request.getEndpoint()),
                com.chartboost.sdk.Libraries.JsonHelper.entry("statuscode", response == null ? "None" : response.getStatusCode()),
                com.chartboost.sdk.Libraries.JsonHelper.entry("error", error == null ? "None" : error.getErrorType()),
                com.chartboost.sdk.Libraries.JsonHelper.entry("errorDescription", error == null ? "None" : error.getErrorDescription()),
                com.chartboost.sdk.Libraries.JsonHelper.entry("retryCount", 0)
        );

        tracker.trackEvent("request_manager", "request", success ? "success" : "failure", null, null, null, data);
    }

    protected void sendRequest(ApiRequest requestObject, ApiRequest.ApiCallback callback) {
        // A null request is dropped with no callback and no tracking.
        if (requestObject == null) return;

        // No need to execute the request if the network is not available.
        if (reachability.isNetworkAvailable()) {
            // The path is appended to a fixed base URL, and every request goes out as POST.
            String fullUrl = String.format("%s%s", "https://api.adsdk.example", requestObject.getPath());

            ServerRequest serverRequest = new ServerRequest(Request.HttpMethod.POST, fullUrl, requestObject);
            requestQueue.add(serverRequest);
        } else {
            CBError error = new CBError(CBError.ErrorType.INTERNET_UNAVAILABLE, "Internet Unavailable");
            // When offline, a silent request gets neither tracking nor a callback. A non-silent
            // one is tracked as a failure, and its callback receives an empty JSON object with
            // INTERNET_UNAVAILABLE.
            if (!requestObject.isSilent()) {
                trackResult(requestObject, null, error, false);
                if (callback != null) {
                    CBLogging.logError("Network failure", String.format("request %s failed with error : %s", requestObject.getEndpoint(), error.getErrorDescription()));
                    callback.onFailure(com.chartboost.sdk.Injector.getInstance().inject(new JSONObject()), requestObject, error);
                }
            }
        }
    }

    /**
     * Adapts an ApiRequest to the queue's Request type. It passes no listener or cache file, so it
     * overrides notifyError to reach the ApiRequest callback instead.
     */
    private class ServerRequest extends Request<JsonResponse> {
        private final ApiRequest request;

        public ServerRequest(HttpMethod sequence, String url, ApiRequest r) {
            super(sequence, url, null, null);
            request = r;
        }

        @Override
        public Result<JsonResponse> parseResponse(HttpResponse2 response) {
            JSONObject json = null;
            CBError error = null;
            int code = response.getStatusCode();
            // Any code outside 200–299, such as 304 or 500, fails as NETWORK_FAILURE without the
            // body being read.
            if (code < 200 || code >= 300) {
                CBLogging.logError("CBRequestManager", "Request " + request.getEndpoint() + " failed. Response code: " + code);
                error = new CBError(CBError.ErrorType.NETWORK_FAILURE, "Request failed. Response code: " + code + " is not valid ");
            } else {
                try {
                    byte[] body = response.getBody();
                    // The body is decoded with the platform's default charset.
                    String bodyString = body == null ? null : new String(body);

                    if (bodyString == null) {
                        error = new CBError(CBError.ErrorType.INVALID_RESPONSE, "Response is not a valid json object");
                    } else {
                        json = JsonParser.getInstance().parse(bodyString);
                        com.chartboost.sdk.Libraries.JsonValidation.Validator validationBlock = request.getValidator();

                        // toString(4) can throw, and that lands in the catch below as
                        // MISCELLANEOUS.
                        CBLogging.logDebug("CBRequestManager", "Request " + request.getEndpoint() + " succeeded. Response code: " + code + ", body: " + json.toString(4));

                        // Parse the 404 status case
                        if (json.optInt("status") == 404) {
                            error = new CBError(CBError.ErrorType.HTTP_NOT_FOUND, "404 error from server");
                        } else { // "ok" status
                            // Validate the response json
                            StringBuilder validationErrors = new StringBuilder();
                            // Validation is optional. A null validator accepts any parsed JSON,
                            // and failure messages gathered in the builder go only to the log.
                            if (validationBlock != null && !validationBlock.validate(json, validationErrors)) {
                                error = new CBError(CBError.ErrorType.UNEXPECTED_RESPONSE, "Json response failed validation");
                                CBLogging.logError("CBRequestManager", "Json response failed validation: " + validationErrors.toString());
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Cleared so that a JSON parsed before the exception is never returned as a
                    // success.
                    json = null;

                    error = new CBError(CBError.ErrorType.MISCELLANEOUS, exception.getLocalizedMessage());
                    com.chartboost.sdk.Tracking.EventTracker.trackException(getClass(), "parseServerResponse", exception);
                }
            }

            if (json != null && error == null) {
                return Result.ofValue(new JsonResponse(json, response));
            }
            // The CBError is wrapped in RequestException so that notifyError can unwrap it later,
            // either directly or as an exception's cause.
            return Result.ofError(new RequestException(error));
        }

        @Override
        public RequestParams getRequestData() {
            // prepare runs first because the path, signature body and body read below may depend
            // on it.
            request.prepare();

            // Request signature is a hash of "<method> <path>\n<app_signature>\n<body>"
            String appId = com.chartboost.sdk.SdkSettings.appId;
            String appSignature = com.chartboost.sdk.SdkSettings.appSignature;

            String signPayloadFormat = "%s %s\n%s\n%s";
            // Locale.US keeps the formatting stable, and sequence prints its enum name, e.g.
            // "POST".
            String signPayload = String.format(Locale.US, signPayloadFormat, sequence, request.getPath(), appSignature, request.getSignatureBody());
            // The payload's default-charset bytes are hashed and then encoded into the signature
            // header. Any change to method, path, app signature or signature body yields a
            // different value.
            String signature = com.chartboost.sdk.Libraries.HashUtils.encode(com.chartboost.sdk.Libraries.HashUtils.hash(signPayload.getBytes()));

            Map<String, String> headers = new HashMap();
            headers.put("Accept", "application/json");
            headers.put("X-Chartboost-Client", CBUtility.getClientHeader());
            headers.put("X-Chartboost-API", "6.6.1");
            headers.put("X-Chartboost-App", appId);
            headers.put("X-Chartboost-Signature", signature);

            // getBody is read twice; when it is null, an empty byte array is sent.
            String requestBodyString = request.getBody() == null ? "" : request.getBody().toString();

            return new RequestParams(headers, requestBodyString.getBytes(), "application/json");
        }

        @Override
        public void notifyError(RequestFailure error) {
            // A null failure is ignored, with no callback and no tracking.
            if (error == null) return;

            CBError cbError;
            // A RequestException from parseResponse may arrive directly or as the cause of another
            // exception. Anything else becomes NETWORK_FAILURE carrying the exception's message,
            // which may be null.
            if (error.exception instanceof RequestException) {
                cbError = ((RequestException) error.exception).error;
            } else if (error.exception != null && error.exception.getCause() instanceof RequestException) {
                cbError = ((RequestException) error.exception.getCause()).error;
            } else {
                cbError = new CBError(CBError.ErrorType.NETWORK_FAILURE, error.getErrorMessage());
            }

            JSONObject errorJSON = null;
            try {
                // The error body is parsed best-effort. A parse failure is only logged, and the
                // code falls back to an empty object below.
                if (error.response != null && error.response.getBody() != null && error.response.getBody().length > 0) {
                    errorJSON = JsonParser.getInstance().parse(new String(error.response.getBody()));
                }
            } catch (Exception e) {
                CBLogging.logWarning("CBRequestManager", "unable to read error json", e);
            }

            if (errorJSON == null) errorJSON = com.chartboost.sdk.Injector.getInstance().inject(new JSONObject());

            // A failure that still carries HTTP 200 is delivered through onSuccess with the body
            // JSON, or an empty object, so the callback sees success.
            if (error.response != null && error.response.getStatusCode() == 200) {
                onSuccess(new JsonResponse(errorJSON, error.response));
            } else {
                // The callback runs even for silent requests; only tracking depends on the silent
                // flag.
                if (request.getCallback() != null) {
                    request.getCallback().onFailure(errorJSON, request, cbError);
                }
                if (!request.isSilent()) {
                    trackResult(request, error.response, cbError, false);
                }
            }
        }

        @Override
        public void onSuccess(JsonResponse data) {
            // Null data skips the callback.
            if (request.getCallback() != null && data != null) {
                request.getCallback().onSuccess(data.json, request);
            }

            if (!request.isSilent()) {
                trackResult(request, data.response, null, true);
            }
        }

        @Override
        public Priority getPriority() {
            // Queue ordering follows the wrapped ApiRequest's priority.
            return request.getPriority();
        }
    }

    /**
     * Keeps the parsed JSON together with the raw response, so that tracking can read the status
     * code.
     */
    public static class JsonResponse {
        final JSONObject json;
        final HttpResponse2 response;

        public JsonResponse(JSONObject json, HttpResponse2 response) {
            this.json = json;
            this.response = response;
        }
    }

    /**
     * Carries a CBError through Result and exception chains. No message is set, so getMessage
     * stays null.
     */
    public static class RequestException extends RuntimeException {
        final CBError error;

        public RequestException(CBError error) {
            this.error = error;
        }
    }
}
