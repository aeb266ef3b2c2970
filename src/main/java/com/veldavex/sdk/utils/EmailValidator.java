/*
 * Accepts an address only if the whole string matches Android's EMAIL_ADDRESS pattern.
 */
package com.veldavex.sdk.utils;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
