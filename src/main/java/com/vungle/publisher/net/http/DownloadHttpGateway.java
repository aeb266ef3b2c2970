package com.vungle.publisher.net.http;

/**
 * Stand-in for the Vungle SDK's DownloadHttpGateway: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class DownloadHttpGateway {
}
