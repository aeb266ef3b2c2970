/*
 * Two-method result callback. Both methods receive the status code and an untyped payload that the
 * caller must cast.
 */
package com.privinex.sdk.api.callback;

/**
 * Result of an API request, delivered on the main thread. Status 0 marks a local failure.
 */
public interface ApiCallback {
    void onSuccess(int status, Object data);

    void onFailure(int status, Object data);
}
