/*
 * Builds SdkException values, a new one on each call. The three missing-credential errors carry
 * fixed codes 1001, 1002 and 1003 with type CONFIGURATION. create lets callers choose any code,
 * message and type.
 */
package com.veldavex.sdk.errors;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;

public class ErrorFactory {

    public static SdkException create(int code, String message, ErrorType type) {
        return new SdkException(code, message, type);
    }

    public static SdkException missingSecretKey() {
        return create(1001, "Secret key is missing", ErrorType.CONFIGURATION);
    }

    public static SdkException missingAppId() {
        return create(1002, "App ID is missing", ErrorType.CONFIGURATION);
    }

    public static SdkException missingUserId() {
        return create(1003, "User ID is missing", ErrorType.CONFIGURATION);
    }
}
