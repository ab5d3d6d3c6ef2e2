package com.raltaro;

import android.os.Process;

/**
 * Runs the task's background work on a background-priority thread and posts its result.
 */
class AsyncTaskWorker extends AsyncTaskCompat.WorkerRunnable{
    final AsyncTaskCompat task;

    AsyncTaskWorker(AsyncTaskCompat task) {
        super();
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // The flag is set first so that a later postResultIfNotInvoked call sees the result was
        // posted here.
        task.taskInvoked.set(true);
        // Lowers priority so background work yields to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
