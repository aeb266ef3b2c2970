/*
 * An immutable error value that pairs a category with free text. The nested CBImpressionError
 * lists the separate failures an impression can hit: assets failing to download or the web view
 * failing to load.
 */
package com.chartboost.sdk.Model;

public class CBError {
    private final ErrorType errorType;
    private final String errorDescription;

    public CBError(ErrorType errorType, String errorDescription) {
        this.errorType = errorType;
        this.errorDescription = errorDescription;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public enum ErrorType {
        INTERNET_UNAVAILABLE, NETWORK_FAILURE, INVALID_RESPONSE, HTTP_NOT_FOUND, UNEXPECTED_RESPONSE, MISCELLANEOUS
    }

    public enum CBImpressionError {
        ASSETS_DOWNLOAD_FAILURE, ERROR_LOADING_WEB_VIEW
    }
}
