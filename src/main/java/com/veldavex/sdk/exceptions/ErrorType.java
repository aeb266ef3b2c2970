/*
 * Two-value enum carried by SdkException and read back through getType.
 */
package com.veldavex.sdk.exceptions;

/**
 * CONFIGURATION marks missing credentials; the screens close on it instead of showing it.
 */
public enum ErrorType {
    ERROR,
    CONFIGURATION
}
