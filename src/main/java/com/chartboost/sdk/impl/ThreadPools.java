package com.chartboost.sdk.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    private static ExecutorService executor = null;
    private static ThreadFactory threadFactory = null;

    /**
     * Lazily creates a thread pool that will be used to run async tasks.
     *
     * @return the executor to use
     */
    public static ExecutorService getExecutor() {
        // Threads are numbered from 1, so the first two are "AdSdk Thread #1" and "#2".
        if (threadFactory == null) {
            threadFactory = new ThreadFactory() {
                private final AtomicInteger threadCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "AdSdk Thread #" + threadCount.getAndIncrement());
                }
            };
        }

        if (executor == null) {
            // The pool has two threads, which is what verifyExecutor counts on.
            executor = Executors.newFixedThreadPool(2, threadFactory);
        }
        return executor;
    }

    /**
     * Waits until both pool threads are running a task, then lets them finish. Rethrows if a task
     * cannot be submitted.
     */
    public static void verifyExecutor() {
        // s0 counts tasks that have started. s1 holds each started task until all tasks have
        // started, so both threads must be busy at once.
        Semaphore s0 = new Semaphore(0);
        final Semaphore s1 = new Semaphore(0);
        Runnable r =
                new Runnable() {
                    @Override
                    public void run() {
                        s0.release(1);
                        s1.acquireUninterruptibly();
                    }
                };
        // Must match the pool size of 2. With a larger count the acquire on s0 would wait until
        // more tasks could run at once.
        final int count = 2;
        ExecutorService executor = ThreadPools.getExecutor();
        try {
            for (int i = 0; i < count; i++) {
                executor.execute(r);
            }
            // Returns only after both tasks are running, which shows both pool threads are live.
            s0.acquireUninterruptibly(count);
        } catch (Throwable t) {
            // Frees any task already started before rethrowing, so it does not block its thread
            // forever.
            s1.release(count);
            throw t;
        }
        // Lets both held tasks finish and return their threads to the pool.
        s1.release(count);
    }
}
