package com.chartboost.sdk.Model;

/**
 * An ad impression that waits for its template.
 */
public class Impression {
}
