package com.vungle.publisher.reporting;

/**
 * Stand-in for the Vungle SDK's AdServiceReportingHandler: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdServiceReportingHandler {
}
