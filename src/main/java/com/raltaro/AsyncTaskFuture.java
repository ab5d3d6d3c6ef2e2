package com.raltaro;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the task's result once the worker finishes or is cancelled.
 */
class AsyncTaskFuture extends FutureTask{
    final AsyncTaskCompat task;

    AsyncTaskFuture(AsyncTaskCompat task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        // Runs after the worker finishes or the task is cancelled.
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("AsyncTaskCompat", e);
        } catch (ExecutionException e) {
            // Rethrown with doInBackground's own exception as the cause.
            throw new RuntimeException("An error occured while executing doInBackground()",
                                       e.getCause());
        } catch (CancellationException e) {
            // A cancelled task still posts, with a null result.
            task.postResultIfNotInvoked(null);
        }
    }
}
