/*
 * Mutable static settings; baseUrl takes the solrozo.baseUrl system property when it is set at
 * class load, else a built-in default.
 */
package com.solrozo.superrewards;

public class Config {
    public static String sdkVersion = "a-3.1b";
    public static String baseUrl = System.getProperty("solrozo.baseUrl", "https://wall.superrewards.com");
    public static String port = "443";
    public static String offersPath = "/super/offers";
    public static String userPath = "/api/v2/User";
    public static boolean enabled = true;
}
