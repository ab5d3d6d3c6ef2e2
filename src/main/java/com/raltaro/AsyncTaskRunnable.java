package com.raltaro;

/**
 * Runs a queued task and then lets the serial executor start the next one.
 */
class AsyncTaskRunnable implements Runnable {

    /**
     * Executor that runs the queued tasks one at a time.
     */
    private final AsyncTaskCompat.SerialExecutor worker;

    AsyncTaskRunnable(AsyncTaskCompat.SerialExecutor worker, Runnable runnable) {
        this.worker = worker;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // finally starts the next queued task even when this one throws, so the queue keeps
        // moving.
        try {
            // Executes the queued task
            runnable.run();
        } finally {
            /** Runs the subsequent runnables after the current one finishes */
            worker.scheduleNext();
        }
    }
    final Runnable runnable;
}
