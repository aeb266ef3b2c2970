/*
 * Wraps a thread-safe priority queue with no comparator, so add never blocks and the order comes
 * from Request's natural ordering.
 */
package com.chartboost.sdk.impl;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Requests waiting to be sent, the most urgent first.
 */
public class RequestQueue {
    final PriorityBlockingQueue<Request> queue = new PriorityBlockingQueue<Request>();

    public void add(Request request) {
        queue.add(request);
    }
}
