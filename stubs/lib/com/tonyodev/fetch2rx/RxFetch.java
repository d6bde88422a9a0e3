/*
 * Only part of Fetch2Rx's RxFetch is here; pause, remove, close and the variants taking lists of
 * ids are absent.
 */
package com.tonyodev.fetch2rx;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchEngine;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import java.util.List;
import java.util.concurrent.Callable;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for Fetch2Rx's RxFetch (not served here): the download engine's operations as RxJava 2
 * results, delivered on the main thread after the listener events that the operation raised, as
 * Fetch2Rx does. An operation on an unknown download ends in an error.
 */
public class RxFetch {
    private final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);
    private final FetchEngine engine;

    private RxFetch(FetchEngine engine) {
        this.engine = engine;
    }

    public static final class Impl {
        private static FetchConfiguration defaultConfiguration;

        private Impl() {
        }

        public static synchronized void setDefaultRxInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        public static synchronized RxFetch getDefaultRxInstance() {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("No default configuration set");
            }
            // Each call makes a new RxFetch over the shared engine, where Fetch2Rx hands back the
            // same default instance while it is open.
            return new RxFetch(FetchEngine.get(defaultConfiguration));
        }

        public static RxFetch getRxInstance(FetchConfiguration configuration) {
            return new RxFetch(FetchEngine.get(configuration));
        }
    }

    public RxFetch addListener(FetchListener listener) {
        engine.addListener(listener);
        return this;
    }

    public RxFetch removeListener(FetchListener listener) {
        engine.removeListener(listener);
        return this;
    }

    public RxFetch enableLogging(boolean enabled) {
        engine.enableLogging(enabled);
        return this;
    }

    /** Runs the operation on subscription and hands its result (or error) to the main thread. */
    private <T> Convertible<T> onMainThread(Callable<T> operation) {
        return new Convertible<>(Observable.fromCallable(operation).observeOn(mainThread));
    }

    public Convertible<Request> enqueue(Request request) {
        return onMainThread(() -> engine.enqueue(request));
    }

    public Convertible<List<Download>> getDownloads() {
        return onMainThread(engine::getDownloads);
    }

    public Convertible<List<Download>> getDownloadsByTag(String tag) {
        return onMainThread(() -> engine.getDownloadsByTag(tag));
    }

    public Convertible<Boolean> hasActiveDownloads(boolean includeAddedDownloads) {
        return onMainThread(() -> engine.hasActiveDownloads(includeAddedDownloads));
    }

    public Convertible<Download> resume(int id) {
        return onMainThread(() -> engine.resume(id));
    }

    public Convertible<Download> cancel(int id) {
        return onMainThread(() -> engine.cancel(id));
    }

    public Convertible<Download> delete(int id) {
        return onMainThread(() -> engine.delete(id));
    }
}
