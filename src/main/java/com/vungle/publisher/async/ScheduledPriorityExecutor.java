package com.vungle.publisher.async;

/**
 * Stand-in for the Vungle SDK's ScheduledPriorityExecutor: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ScheduledPriorityExecutor {
}
