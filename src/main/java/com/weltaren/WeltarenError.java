/*
 * Error codes handed to listeners through onError: API errors first, then client errors, then
 * advertiser id and ad caching errors. fromOrdinal maps a stored index back to a constant, and
 * toString appends that index, so inserting or reordering constants changes stored meanings and
 * printed text.
 */
package com.weltaren;

public enum WeltarenError {

    API_ERROR_INIT_FAILED,
    API_ERROR_USER_OPT_OUT,
    API_ERROR_INVALID_APP,
    API_ERROR_INVALID_CLIENT,
    API_ERROR_NO_INTERNET_CONNECTION,
    API_ERROR_SERVER,
    API_ERROR_NO_OFFERS,
    API_ERROR_OPEN_OFFER,
    API_ERROR_FRAUD,
    API_ERROR_FAILED_LOADING_CONFIG,
    API_ERROR_FAILED_LOADING_ASSETS,
    API_ERROR_FAILED_LOADING_LOCALISATIONS,
    API_ERROR_INVALID_COUNT_LISTENER,
    ERROR_SPONSORED_BY_OBJECT_INVALID,
    API_ERROR_MISSING_PARENT_CONTEXT,
    API_ERRROR_ALREADY_RUNNING,
    API_ERRROR_ALREADY_SHOWING_OFFER,

    CLIENT_ERROR_MISSING_PERMISSION,
    CLIENT_ERROR_MISSING_SPONSORED_BY_LISTENER,
    CLIENT_ERROR_MISSING_SPONSORED_BY_DATA_OBJECT,
    CLIENT_ERROR_MISSING_WELTAREN_CACHE_LISTENER,
    CLIENT_ERROR_MISSING_WELTAREN_SPLASH_DATA_OBJECT,
    CLIENT_ERROR_AD_DATA_ALREADY_CONSUMED,

    API_ERROR_PLAY_SERVICES_ADVERTISER_ID_EXCEPTION,
    CLIENT_ERROR_FAILED_CACHING_AD,
    CLIENT_ERROR_AD_EXPIRED;


    public static WeltarenError fromOrdinal(int ordinal) {
        // Valid indices are 0 to 25; any other value throws.
        return values()[ordinal];
    }

    public String toString() {
        // For example, API_ERROR_SERVER prints as "API_ERROR_SERVER 5".
        return name() + " " + ordinal();
    }

}
