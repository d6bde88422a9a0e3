/*
 * Sets up an RxFetch download client backed by OkHttp and registers this activity as its
 * FetchListener only while it is resumed. One button logs the number of rows returned by the media
 * DAO. pumpDownloader enqueues a high-priority Fetch download to a path from ConfigUtils. It also
 * schedules FileDownloaderWorker as unique WorkManager work that needs a connected network and
 * storage that is not low.
 */
package com.nordelor.sounds.yeni.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.FileDownloaderWorker;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.google.android.exoplayer2.util.Log;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

import java.util.List;

public class MainActivity extends AppCompatActivity implements FetchListener {
    String downloadUrl = "https://speed.hetzner.de/1GB.bin";
    RxFetch rxFetch;
    long startTime;
    long endTime;
    WorkManager workManager;
    Button btnDownload;
    Button btnGetDb;

    float result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        btnDownload = findViewById(R.id.btnDownload);
        btnGetDb = findViewById(R.id.btnGetDb);
        workManager = WorkManager.getInstance(this);

        // NetworkType.ALL lets downloads run on any connection type, and the limit of 99 lets up
        // to that many downloads run at once. HTTP traffic goes through an OkHttpClient built with
        // default settings.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setGlobalNetworkType(NetworkType.ALL)
                .setDownloadConcurrentLimit(99)
                .setHttpDownloader(new OkHttpDownloader(new OkHttpClient.Builder().build()))
                .build();

        // rxFetch is assigned here, before onResume can add the listener, because onCreate always
        // runs before onResume.
        rxFetch = RxFetch.Impl.getRxInstance(fetchConfiguration);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnGetDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the size of getAllMedia at error level under a fixed tag, so it stands out
                // in logcat.
                Log.e("TestActivityResult", "" + TapSoundApp.getInstance().getDatabase().mediaDao().getAllMedia().size());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so download callbacks reach this activity only
        // while it is in the foreground.
        rxFetch.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rxFetch.removeListener(this);
    }

    public void pumpDownloader() {
        startTime = System.currentTimeMillis();

        // The target file path comes from ConfigUtils.getFilePath, using a fixed name and the
        // application context.
        Request request = new Request(downloadUrl, ConfigUtils.getFilePath("Test1099MB", getApplicationContext()));
        request.setPriority(Priority.HIGH);
        // The request id is logged here and again in onComplete, so the two log lines can be
        // matched.
        Log.e("DownloadId", request.getId() + "");
        rxFetch.enableLogging(true);


        // asObservable exposes the enqueue result to RxJava. This subscriber logs only on
        // completion.
        rxFetch.enqueue(request).asObservable().subscribe(new Observer<Request>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Request request) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                Log.e("DownloadId2", request.getId() + "");
            }
        });

        // The work runs only while a network is connected and device storage is not low.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                .setConstraints(constraints)
                .build();

        // With KEEP, any pending or running work under this unique name stays in place and the new
        // request is dropped. Repeated calls therefore have at most one FileDownloaderWorker
        // queued or running at a time.
        workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, oneTimeWorkRequest);

    }

    @Override
    public void onAdded(@NonNull Download download) {

    }

    @Override
    public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {

    }

    @Override
    public void onCancelled(@NonNull Download download) {

    }

    @Override
    public void onCompleted(@NonNull Download download) {

    }

    @Override
    public void onDeleted(@NonNull Download download) {

    }

    @Override
    public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

    }

    @Override
    public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {

    }

    @Override
    public void onPaused(@NonNull Download download) {

    }

    @Override
    public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

    }

    @Override
    public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {

    }

    @Override
    public void onRemoved(@NonNull Download download) {

    }

    @Override
    public void onResumed(@NonNull Download download) {

    }

    @Override
    public void onWaitingNetwork(@NonNull Download download) {

    }
}
