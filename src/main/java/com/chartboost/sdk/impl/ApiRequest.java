/*
 * Describes one API call: the path it targets, a mutable JSON body, a priority and a callback that
 * receives either the response or a CBError. The base class sends the body as given, at normal
 * priority and with no validator; subclasses fill the body in prepare and may supply a validator.
 */
package com.chartboost.sdk.impl;

import com.chartboost.sdk.Libraries.JsonValidation;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

/**
 * A call to the ad server's API: a JSON body posted to a path.
 */
public class ApiRequest {
    private final String endpoint;
    private final JSONObject body = new JSONObject();
    private final ApiCallback callback;
    private final boolean silent;

    public ApiRequest(String endpoint, ApiCallback callback, boolean silent) {
        this.endpoint = endpoint;
        this.callback = callback;
        this.silent = silent;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPath() {
        // Normalizes the endpoint to start with a slash, e.g. api/install becomes /api/install
        // while /api/install stays as it is; a null endpoint throws here.
        return endpoint.startsWith("/") ? endpoint : "/" + endpoint;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getSignatureBody() {
        // Signs the body's current JSON text, so anything prepare adds is covered only if prepare
        // runs first.
        return body.toString();
    }

    /** Fills the body before it is signed and sent; a request with a fixed body has nothing to do. */
    public void prepare() {
    }

    public boolean isSilent() {
        return silent;
    }

    public JsonValidation.Validator getValidator() {
        // Null by default; a subclass overrides this to supply a Validator.
        return null;
    }

    public ApiCallback getCallback() {
        return callback;
    }

    /**
     * Normal priority by default; subclasses can override it to move ahead in or behind the queue.
     */
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    public interface ApiCallback {
        void onSuccess(JSONObject response, ApiRequest request);

        void onFailure(JSONObject response, ApiRequest request, CBError error);
    }
}
