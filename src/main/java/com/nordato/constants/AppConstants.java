/*
 * Holds the string constants used as JSON field names and preference keys, and DeviceModel, a
 * fixed list of CPU model names where each constant's name is also its model string.
 */
package com.nordato.constants;

/**
 * Keys shared by the screens: JSON fields of the backend's answers and the preference keys they
 * are stored under.
 */
public class AppConstants {
    public static final String messageKey = "message";
    /**
     * Holds the same text as messageKey, so code using either name reads the same field.
     */
    public static final String JSON_KEY_USER_MESSAGE = messageKey;
    public static final String userIdKey = "user_id";
    public static final String USER_ID = userIdKey;
    public static final String profilePictureKey = "profile_pic";
    public static final String demonimationKey = "denomination";
    public static final String cardTypeKey = "type";

    /** Intel CPU models of real x86 phones and tablets, matched against /proc/cpuinfo's model name. */
    public enum DeviceModel {
        Z2420, Z2460, Z2480, Z2520, Z2560, Z2580, Z2760, Z3460, Z3480, Z3530,
        Z3560, Z3570, Z3580, Z3590, Z3680, Z3735D, Z3735E, Z3735F, Z3735G, Z3736F,
        Z3740, Z3745, Z3770, Z3775, Z3795, Z8300, Z8350, Z8500, Z8550;

        /**
         * Returns the constant's own identifier, so Z3735F yields "Z3735F".
         */
        public String getModelName() {
            return name();
        }
    }
}
