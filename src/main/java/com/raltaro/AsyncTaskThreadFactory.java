package com.raltaro;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory naming each new thread with an increasing number.
 */
final class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * Numbering starts at 1. AtomicInteger keeps names unique when threads are created
     * concurrently.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTaskCompat #" + threadNumber.getAndIncrement());
    }
}
