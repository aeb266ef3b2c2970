/*
 * Checked exception whose code is exposed only through toString. For example, code 1002 with "App
 * ID is missing" prints "SdkException 1002: App ID is missing".
 */
package com.veldavex.sdk.exceptions;

/**
 * An SDK failure with a numeric code and the message shown to the user.
 */
public class SdkException extends Exception {
    private final int code;
    private final ErrorType type;

    public SdkException(int code, String message, ErrorType type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SdkException " + code + ": " + getMessage();
    }
}
