// Stand-in for the Weibo SDK's class a.c$3 that BackgroundTask.java names: the served SDK's form does not fit; posts the worker's result to the task's handler.
package com.sina.weibo.sdk.a;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class c$3<Params, Progress, Result> extends BackgroundTask<Params, Progress, Result>.WorkerFuture {
    private final BackgroundTask<Params, Progress, Result> task;

    c$3(BackgroundTask<Params, Progress, Result> task, BackgroundTask.WorkerCallable<Params, Result> worker) {
        task.super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Result result;
        try {
            result = get();
        } catch (InterruptedException e) {
            return;
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (CancellationException e) {
            result = null;
        }
        task.handler.obtainMessage(1, new BackgroundTask.TaskResult<>(task, result)).sendToTarget();
    }

    @Override
    public int compareTo(Object other) {
        return ((BackgroundTask.WorkerFuture) other).priority - priority;
    }
}
