package com.chartboost.sdk.impl;

/**
 * Where the SDK's settings come from.
 */
public class ConfigProvider {
}
