/*
 * Holds either a value or an exception. isSuccess only checks that the exception is null, so
 * empty(), with neither set, also counts as success.
 */
package com.chartboost.sdk.impl;

public class Result<T> {
    public final T value;
    public final Exception error;

    private Result(T value, Exception error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> ofError(Exception error) {
        return new Result(null, error);
    }

    public static <T> Result<T> ofValue(T value) {
        return new Result(value, null);
    }

    public static <T> Result<T> empty() {
        return new Result(null, null);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
