/*
 * Callback contract with two result methods, one carrying an extra integer.
 */
package com.privinex.sdk.api.callback;

public interface ResponseListener {
    void onResponse(int status, Object data);
    void onResponseWithExtra(int status, Object data, int extra);
}
