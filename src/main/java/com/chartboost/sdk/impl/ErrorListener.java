/*
 * Callback given a RequestFailure when a request fails.
 */
package com.chartboost.sdk.impl;

public interface ErrorListener {
    void onError(RequestFailure failure);
}
