/*
 * Runs onPreExecute on the main thread, then doInBackground on a pooled background thread, then
 * posts onPostExecute with its result back to the main thread.
 */
package com.nordelor.sounds.yeni.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask replacement: execute runs onPreExecute on the main thread, doInBackground on a
 * background thread, then onPostExecute with its result on the main thread.
 */
public abstract class AsyncTaskCoroutine<Params, Result> {
    /**
     * Shared by every task. A cached pool reuses idle threads and creates new ones as needed, so
     * separate executions can run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(Params... params) {
        Runnable start = () -> {
            onPreExecute();
            EXECUTOR.execute(() -> {
                Result result = doInBackground(params);
                mainHandler.post(() -> onPostExecute(result));
            });
        };
        // When called from a background thread, the start is posted so that onPreExecute still
        // runs on the main thread before the background work begins.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }
}
