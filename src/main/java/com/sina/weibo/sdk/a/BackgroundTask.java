/*
 * Runs a subclass's doInBackground on a worker thread and hands its result to onPostExecute on the
 * main thread. The constructor builds a main-looper Handler, then the worker Callable, then the
 * future built from that worker, so the worker must exist before the future. A message with what 1
 * carries a TaskResult whose first data element goes to onPostExecute, after which status becomes
 * FINISHED.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * Starts at PENDING; volatile so the FINISHED write made on the main thread is visible to
     * other threads.
     */
    volatile int status = Status.PENDING;
    int priority = 5;
    Params[] params;
    Handler handler;
    final WorkerCallable<Params, Result> worker;
    final FutureTask<Result> future;

    public BackgroundTask() {
        // Bound to the main looper, so onPostExecute runs on the UI thread whichever thread sends
        // the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            public final void handleMessage(Message msg) {
                TaskResult result = (TaskResult) msg.obj;

                // Only what 1 is handled; messages with any other code are ignored.
                switch (msg.what) {
                    case 1:
                        result.task.onPostExecute(result.data[0]);
                        result.task.status = Status.FINISHED;

                        // Drop the reference to the delivered result
                        msg.obj = null;
                        return;
                }
            }
        };
        this.worker = new WorkerCallable<Params, Result>() {
            @Override
            public final Result call() {
                // Uses the task's priority, 5 by default, not the WorkerCallable's own priority of
                // 10.
                android.os.Process.setThreadPriority(BackgroundTask.this.priority);
                return doInBackground();
            }
        };
        this.future = new c$3(this, worker);
    }

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {}

    /**
     * Status indicates the current state of the task.
     */
    public static final class Status {
        /**
         * The task has not been executed yet.
         */
        public static final int PENDING = 1;

        /**
         * The task is already running.
         */
        public static final int RUNNING = 2;

        /**
         * The task has finished.
         */
        public static final int FINISHED = 3;

        private static final int[] VALUES = {PENDING, RUNNING, FINISHED};

        public static int[] values() {
            // Returns a copy so callers cannot alter the shared array.
            return VALUES.clone();
        }

        protected Status() {
        }
    }

    static final class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskResult(BackgroundTask task, Data... dataArr) {
            this.task = task;
            this.data = dataArr;
        }
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
        int priority = 10;
        private WorkerCallable() {
        }
    }

    abstract class WorkerFuture extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public WorkerFuture(WorkerCallable callable) {
            super(callable);
            // Copies the callable's priority, which is 10 unless changed.
            this.priority = callable.priority;
        }
    }
}
