/*
 * A callback type only: a validator checks a JSON object and appends its complaints to a builder
 * the caller supplies.
 */
package com.chartboost.sdk.Libraries;

import org.json.JSONObject;

public class JsonValidation {

    public interface Validator {
        /** Whether json is as expected; what is not is written to errors. */
        boolean validate(JSONObject json, StringBuilder errors);
    }
}
