package com.tonyodev.fetch2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Part of the Fetch2 stand-in (com.tonyodev.fetch2, not served here): the download engine that Fetch
 * and RxFetch share. It downloads over the configured OkHttpClient into the requested file, keeps its
 * download list in a file of the app's storage (downloads cut off by the app's end come back paused),
 * and tells the listeners on the main thread.
 */
public final class FetchEngine {
    private static final String TAG = "FetchStandIn";
    private static FetchEngine instance;

    private final Context context;
    private final File listFile;
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final long progressInterval;
    private volatile OkHttpClient client;
    private boolean logging;

    private FetchEngine(FetchConfiguration configuration) {
        context = configuration.context;
        client = configuration.client;
        progressInterval = configuration.progressReportingInterval;
        // Tasks run in the order enqueued whatever their Priority, while Fetch2 starts
        // higher-priority downloads first.
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit), r -> {
            Thread t = new Thread(r, "fetch-download");
            t.setDaemon(true);
            return t;
        });
        listFile = new File(context.getFilesDir(), "fetch2-downloads.json");
        load();
    }

    /** One engine per app; a later configuration only swaps the HTTP client. */
    public static synchronized FetchEngine get(FetchConfiguration configuration) {
        if (instance == null || instance.context != configuration.context) {
            instance = new FetchEngine(configuration);
        } else {
            instance.client = configuration.client;
        }
        return instance;
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public void enableLogging(boolean enabled) {
        logging = enabled;
    }

    public Request enqueue(Request request) {
        DownloadInfo d = new DownloadInfo();
        d.id = request.getId();
        d.url = request.getUrl();
        d.file = request.getFile();
        d.tag = request.getTag();
        d.priority = request.getPriority();
        d.extras = request.getExtras();
        d.created = System.currentTimeMillis();
        d.status = Status.QUEUED;
        synchronized (this) {
            DownloadInfo old = find(d.id);
            if (old != null) {
                old.status = Status.REMOVED;
                downloads.remove(old);
            }
            downloads.add(d);
            save();
        }
        DownloadInfo snapshot = d.copy();
        post(l -> l.onAdded(snapshot));
        post(l -> l.onQueued(snapshot, false));
        executor.execute(() -> run(d));
        return request;
    }

    public synchronized List<Download> getDownloads() {
        List<Download> list = new ArrayList<>();
        for (DownloadInfo d : downloads) {
            list.add(d.copy());
        }
        return list;
    }

    public synchronized List<Download> getDownloadsByTag(String tag) {
        List<Download> list = new ArrayList<>();
        for (DownloadInfo d : downloads) {
            if (tag != null && tag.equals(d.tag)) {
                list.add(d.copy());
            }
        }
        return list;
    }

    public synchronized boolean hasActiveDownloads(boolean includeAddedDownloads) {
        for (DownloadInfo d : downloads) {
            if (d.status == Status.QUEUED || d.status == Status.DOWNLOADING
                    || (includeAddedDownloads && d.status == Status.ADDED)) {
                return true;
            }
        }
        return false;
    }

    /** Resumes a paused download; any other download is handed back as it is. Null when unknown. */
    public Download resume(int id) {
        DownloadInfo d;
        synchronized (this) {
            d = find(id);
            if (d == null || d.status != Status.PAUSED) {
                return d == null ? null : d.copy();
            }
            d.status = Status.QUEUED;
            save();
        }
        DownloadInfo snapshot = d.copy();
        post(l -> l.onResumed(snapshot));
        post(l -> l.onQueued(snapshot, false));
        executor.execute(() -> run(d));
        return snapshot;
    }

    /** Stops a queued, running or paused download and keeps it in the list as cancelled. Null when unknown. */
    public Download cancel(int id) {
        DownloadInfo d;
        synchronized (this) {
            d = find(id);
            if (d == null) {
                return null;
            }
            if (d.status != Status.QUEUED && d.status != Status.DOWNLOADING && d.status != Status.PAUSED) {
                return d.copy();
            }
            d.status = Status.CANCELLED;
            save();
        }
        DownloadInfo snapshot = d.copy();
        post(l -> l.onCancelled(snapshot));
        return snapshot;
    }

    /** Stops the download, drops it from the list and deletes its file. Null when unknown. */
    public Download delete(int id) {
        DownloadInfo d;
        synchronized (this) {
            d = find(id);
            if (d == null) {
                return null;
            }
            d.status = Status.DELETED;
            downloads.remove(d);
            save();
        }
        new File(d.file).delete();
        DownloadInfo snapshot = d.copy();
        post(l -> l.onDeleted(snapshot));
        return snapshot;
    }

    private void run(DownloadInfo d) {
        synchronized (this) {
            if (d.status != Status.QUEUED) {
                return;
            }
            d.status = Status.DOWNLOADING;
            // Each start rewrites the file from byte zero, while Fetch2 resumes a paused or
            // cut-off download from the bytes it already has.
            d.downloaded = 0;
            d.total = -1;
            save();
        }
        DownloadInfo started = d.copy();
        post(l -> l.onStarted(started, Collections.emptyList(), 1));
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(d.url).build();
        try (Response response = client.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                fail(d, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            ResponseBody body = response.body();
            d.total = body.contentLength();
            File file = new File(d.file);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long lastReport = System.currentTimeMillis();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (d.status != Status.DOWNLOADING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    d.downloaded += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= progressInterval) {
                        lastReport = now;
                        DownloadInfo progress = d.copy();
                        // ETA and speed are always -1 here; Fetch2 passes its estimates once it
                        // can make them.
                        post(l -> l.onProgress(progress, -1, -1));
                    }
                }
            }
            synchronized (this) {
                if (d.status == Status.DELETED) {
                    file.delete();
                }
                if (d.status != Status.DOWNLOADING) {
                    return;
                }
                d.total = d.downloaded;
                d.status = Status.COMPLETED;
                save();
            }
            DownloadInfo done = d.copy();
            post(l -> l.onProgress(done, 0, -1));
            post(l -> l.onCompleted(done));
        } catch (IOException | RuntimeException e) {
            fail(d, Error.UNKNOWN_IO_ERROR, e);
        }
    }

    private void fail(DownloadInfo d, Error error, Throwable throwable) {
        synchronized (this) {
            if (d.status != Status.DOWNLOADING) {
                return;
            }
            d.status = Status.FAILED;
            d.error = error;
            save();
        }
        if (logging) {
            Log.e(TAG, "download " + d.id + " failed: " + error, throwable);
        }
        DownloadInfo failed = d.copy();
        post(l -> l.onError(failed, error, throwable));
    }

    private interface Event {
        void send(FetchListener listener);
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    private DownloadInfo find(int id) {
        for (DownloadInfo d : downloads) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    private void load() {
        if (!listFile.exists()) {
            return;
        }
        try (Reader reader = new FileReader(listFile)) {
            List<DownloadInfo> saved = new Gson().fromJson(reader, new TypeToken<List<DownloadInfo>>() {
            }.getType());
            if (saved != null) {
                for (DownloadInfo d : saved) {
                    if (d.status == Status.QUEUED || d.status == Status.DOWNLOADING) {
                        // There is no pause call here, unlike Fetch2's pause(id), so this is the
                        // only way a download becomes paused.
                        d.status = Status.PAUSED;
                    }
                    downloads.add(d);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "download list unreadable", e);
        }
    }

    private void save() {
        try (Writer writer = new FileWriter(listFile)) {
            new Gson().toJson(downloads, writer);
        } catch (IOException e) {
            Log.e(TAG, "download list not saved", e);
        }
    }
}
