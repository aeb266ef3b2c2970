/*
 * Orders queued work by an integer priority so that higher values sort first. Each constructed
 * task also bumps a shared counter that the caller supplies.
 */
package com.chartboost.sdk.impl;

import java.util.concurrent.atomic.AtomicInteger;

class OrderedTask implements Comparable {
    // Higher priority comes to the front.
    final int priority;

    final String endpoint;

    final String body;

    final String tag;

    final AtomicInteger counter;

    OrderedTask(int priority, String endpoint, String body, String tag, AtomicInteger counter) {
        this.priority = priority;
        this.endpoint = endpoint;
        this.body = body;
        this.tag = tag;
        this.counter = counter;
        counter.incrementAndGet();
    }

    /**
     * Subtracting the own priority from the other's puts higher priorities first: priorities 5 and
     * 2 give 2 - 5 = -3, so 5 sorts ahead.
     */
    public int comparePriority(OrderedTask another) {
        return another.priority - priority;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((OrderedTask) o);
    }
}
