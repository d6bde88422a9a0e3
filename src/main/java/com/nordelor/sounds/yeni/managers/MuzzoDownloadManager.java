/*
 * Starts, resumes, cancels, retries and deletes media downloads by pairing a Fetch download queue
 * with rows in the app's Room media table, reached through
 * TapSoundApp.getInstance().getDatabase(). Each start method copies the given MediaModel, keeps
 * the plain id in globalId and prefixes the id with a type tag. It then builds a file name and
 * path, queues a Fetch Request tagged with that id, and only after the enqueue completes inserts
 * the row and schedules FileDownloaderWorker. Retry methods restore the plain id from globalId
 * before calling the matching start method, so the prefix is applied only once. Every schedule
 * uses one unique work name with KEEP, so at most one such worker is queued or running at a time.
 */
package com.nordelor.sounds.yeni.managers;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.google.common.collect.Iterables;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import okhttp3.OkHttpClient;

public class MuzzoDownloadManager {

    enum DownloadType {
        AUDIO, VIDEO, SOUND
    }

    /**
     * When a context is given, builds a configuration with an OkHttp-backed downloader and 2000 ms
     * progress reports and installs it as the default RxFetch configuration. With a null context
     * the default instance is returned unchanged, so it relies on an earlier call having set a
     * configuration.
     */
    public static RxFetch getRxFetch(Context context) {

        if (context != null) {
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context).setHttpDownloader(new OkHttpDownloader(new OkHttpClient.Builder().build())) // Use OkHttpDownloader instead
                    .setProgressReportingInterval(2000) // Report every 2 seconds
                    .build();

            RxFetch.Impl.setDefaultRxInstanceConfiguration(fetchConfiguration);
        }
        return RxFetch.Impl.getDefaultRxInstance();
    }

    /**
     * Builds the same configuration as getRxFetch but has no null check, because the context goes
     * straight to the builder.
     */
    public static Fetch getFetch(Context context) {
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context).setHttpDownloader(new OkHttpDownloader(new OkHttpClient.Builder().build())) // Use OkHttpDownloader instead
                .setProgressReportingInterval(2000) // Report every 2 seconds
                .build();

        return Fetch.Impl.getInstance(fetchConfiguration);
    }

    /**
     * Scheduling happens only when Fetch emits the resumed download. Without an onError, a failed
     * resume reaches the RxJava 2 global error handler set in TapSoundApp and schedules nothing.
     */
    public static void resumeDownload(Context context, Download download) {

        RxFetch rxFetch = getRxFetch(context);
        WorkManager workManager = WorkManager.getInstance(context);

        rxFetch.resume(download.getId()).asObservable().subscribe(d -> {
            // The worker waits until a network connection exists and storage is not low.
            Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

            OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                    .setConstraints(constraintsMp3).build();

            // KEEP leaves an already queued or running worker with this name in place and drops
            // the new request.
            workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);


        });

    }

    /**
     * The Fetch delete runs asynchronously and its result is ignored, while the DAO calls below
     * run at once. Restoring the id from globalId lets startDownloadMP3 rebuild MP3_42 from a row
     * with id MP3_42 and globalId 42, instead of producing MP3_MP3_42.
     */
    public static void retryDownloadMP3(Context context, MediaModel mediaModel) {

        mediaModel = new MediaModel(mediaModel); // the caller's row keeps its id

        getRxFetch(context).delete(mediaModel.getDownloadId()).asObservable().subscribe(d -> {

        });


        TapSoundApp.getInstance().getDatabase().mediaDao().delete(mediaModel.getDownloadId());

        mediaModel.setId(mediaModel.getGlobalId());

        TapSoundApp.getInstance().getDatabase().mediaDao().update(mediaModel);

        // The start method copies the model again and inserts the new row only after Fetch accepts
        // the request.
        startDownloadMP3(context, mediaModel);

    }

    /**
     * Same steps as retryDownloadMP3, ending in startDownloadOGG, which applies the OGG_ prefix
     * again.
     */
    public static void retryDownloadOGG(Context context, MediaModel mediaModel) {

        mediaModel = new MediaModel(mediaModel); // the caller's row keeps its id

        getRxFetch(context).delete(mediaModel.getDownloadId()).asObservable().subscribe(d -> {

        });

        TapSoundApp.getInstance().getDatabase().mediaDao().delete(mediaModel.getDownloadId());

        mediaModel.setId(mediaModel.getGlobalId());

        TapSoundApp.getInstance().getDatabase().mediaDao().update(mediaModel);

        startDownloadOGG(context, mediaModel);

    }

    /**
     * Same steps as retryDownloadMP3, but restarts from the given stream list, so the stream
     * choice in startDownloadAudio is made afresh.
     */
    public static void retryDownloadAudio(Context context, MediaModel mediaModel, List<AudioStream> audioStreams) {

        mediaModel = new MediaModel(mediaModel); // the caller's row keeps its id

        getRxFetch(context).delete(mediaModel.getDownloadId()).asObservable().subscribe(d -> {

        });


        TapSoundApp.getInstance().getDatabase().mediaDao().delete(mediaModel.getDownloadId());

        mediaModel.setId(mediaModel.getGlobalId());

        TapSoundApp.getInstance().getDatabase().mediaDao().update(mediaModel);

        startDownloadAudio(context,mediaModel,audioStreams);

    }

    /**
     * Removes the Fetch download, restores the plain id and updates the row, then restarts from
     * the given video streams.
     */
    public static void retryDownloadVideo(Context context, MediaModel mediaModel, List<VideoStream> videoStreams) {

        mediaModel = new MediaModel(mediaModel); // the caller's row keeps its id

        getRxFetch(context).delete(mediaModel.getDownloadId()).asObservable().subscribe(d -> {

        });

        mediaModel.setId(mediaModel.getGlobalId());

        TapSoundApp.getInstance().getDatabase().mediaDao().update(mediaModel);

        startDownloadVideo(context,mediaModel,videoStreams);
    }

    /**
     * Deletes the row itself right away, so the row can disappear before Fetch has finished
     * removing the download.
     */
    public static void delete(Context context, MediaModel mediaModel) {

        getRxFetch(context).delete(mediaModel.getDownloadId()).asObservable().subscribe(d -> {

        });

        TapSoundApp.getInstance().getDatabase().mediaDao().delete(mediaModel);

    }

    /**
     * The row is deleted by the Fetch download id before the cancel is sent. The worker is
     * rescheduled only when the cancel emits, as in resumeDownload.
     */
    public static void cancelDownload(Context context, Download download) {

        RxFetch rxFetch = getRxFetch(context);
        WorkManager workManager = WorkManager.getInstance(context);

        TapSoundApp.getInstance().getDatabase().mediaDao().delete(download.getId());

        rxFetch.cancel(download.getId()).asObservable().subscribe(d -> {
            Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

            OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                    .setConstraints(constraintsMp3).build();

            workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);

        });

    }

    public static void startDownloadAudio(Context context, MediaModel mediaMd, List<AudioStream> audioStreams) {

        RxFetch rxFetch = getRxFetch(context);

        MediaModel mediaModel = new MediaModel(mediaMd);

        // The last m4a stream, else the last stream of any format (the file takes its suffix).
        AudioStream audio = Iterables.getLast(audioStreams);

        // Every m4a match overwrites audio, so the last m4a in the list wins. Iterables.getLast
        // throws on an empty list, so audioStreams must hold at least one stream.
        for (AudioStream audioStream : audioStreams) {

            if (audioStream.getFormat().getSuffix().contains("m4a")) {
                audio = audioStream;
            }
        }

        // The plain id is kept in globalId so the retry methods can restore it.
        mediaModel.setGlobalId(mediaModel.getId());

        // For id 42 this gives AUDIO_42, which serves as both the row id and the Fetch tag.
        mediaModel.setId("AUDIO_" + mediaModel.getId());

        // Title "My Song" with id AUDIO_42 and an m4a stream gives My_Song_AUDIO_42.m4a. Only
        // spaces are replaced here, whereas the MP3 and OGG names also replace dots.
        mediaModel.setFileName(mediaModel.getTitle().replaceAll(" ", "_") + "_" + mediaModel.getId() + "." + audio.getFormat().getSuffix());

        mediaModel.setFilePath(ConfigUtils.getFilePath(mediaModel.getFileName(), context));
        // Spaces in the stream URL become underscores rather than being percent-encoded.
        mediaModel.setUrl(audio.getUrl().replace(" ", "_"));
        mediaModel.setType("AUDIO");
        mediaModel.setKind("audio");

        mediaModel.setPlayType("OFFLINE");

        Log.e("Auueeeeee", mediaModel.getUrl());

        WorkManager workManager = WorkManager.getInstance(context);

        // The Request computes its id from the URL and file path when it is built, so the download
        // id stored below is known before enqueueing.
        Request request = new Request(mediaModel.getUrl(), mediaModel.getFilePath());
        request.setPriority(Priority.HIGH);
        request.setTag(mediaModel.getId());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", mediaModel.getTitle());

        Extras extra = new Extras(extras);
        request.setExtras(extra);


        // Cancel, resume, delete and retry find the Fetch download through this stored id.
        mediaModel.setDownloadId(request.getId());


        // The empty onError means a failed enqueue inserts no row and schedules no worker.
        rxFetch.enqueue(request).asObservable().subscribe(new Observer<Request>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Request request) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // The insert runs on whatever thread completes the enqueue. TapSoundApp builds the
                // database with allowMainThreadQueries, so this works even on the main thread.
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(mediaModel);

                Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

                OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                        .setConstraints(constraintsMp3).build();

                workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);

            }

        });

    }

    /**
     * Same steps as startDownloadAudio, except that the last video stream is taken with no format
     * check and the id is prefixed with VIDEO_. An empty list throws from Iterables.getLast.
     */
    public static void startDownloadVideo(Context context, MediaModel mediaMd, List<VideoStream> videoStreams) {

        RxFetch rxFetch = getRxFetch(context);

        MediaModel mediaModel = new MediaModel(mediaMd);

        VideoStream video = Iterables.getLast(videoStreams);

        mediaModel.setGlobalId(mediaModel.getId());

        mediaModel.setId("VIDEO_" + mediaModel.getId());

        mediaModel.setFileName(mediaModel.getTitle().replaceAll(" ", "_") + "_" + mediaModel.getId() + "." + video.getFormat().getSuffix());

        mediaModel.setFilePath(ConfigUtils.getFilePath(mediaModel.getFileName(), context));
        mediaModel.setUrl(video.getUrl().replace(" ", "_"));
        mediaModel.setType("VIDEO");
        mediaModel.setKind("video");

        mediaModel.setPlayType("OFFLINE");

        WorkManager workManager = WorkManager.getInstance(context);

        Request request = new Request(mediaModel.getUrl(), mediaModel.getFilePath());
        request.setPriority(Priority.HIGH);
        request.setTag(mediaModel.getId());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", mediaModel.getTitle());

        Extras extra = new Extras(extras);
        request.setExtras(extra);


        mediaModel.setDownloadId(request.getId());


        rxFetch.enqueue(request).asObservable().subscribe(new Observer<Request>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Request request) {
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

                // The row appears only after Fetch accepts the request, so a failed enqueue leaves
                // no trace in the table.
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(mediaModel);

                Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

                OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                        .setConstraints(constraintsMp3).build();

                workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);

            }

        });

    }

    /**
     * Builds a SOUND row from the model's own MP3 path on Urls.host instead of from a stream list.
     */
    public static void startDownloadMP3(Context context, MediaModel mediaMd) {

        RxFetch rxFetch = getRxFetch(context);

        MediaModel mediaModel = new MediaModel(mediaMd);

        mediaModel.setGlobalId(mediaModel.getId());

        mediaModel.setId("MP3_" + mediaModel.getId());

        mediaModel.setKind("sound");

        // Spaces and dots in the title become underscores, so the only dot left is the one before
        // the extension. Title "Rain 2.0" with id MP3_7 gives Rain_2_0_MP3_7.mp3.
        mediaModel.setFileName(mediaModel.getTitle().replaceAll(" ", "_").replaceAll("\\.", "_") + "_" + mediaModel.getId() + ".mp3");

        mediaModel.setFilePath(ConfigUtils.getFilePath(mediaModel.getFileName(), context));
        // The URL is Urls.host followed by the model's MP3 path. Unlike the stream URLs, no spaces
        // are replaced here.
        mediaModel.setUrl(Urls.host + mediaModel.getMP3Url());

        mediaModel.setPlayType("OFFLINE");

        mediaModel.setType("SOUND");

        WorkManager workManager = WorkManager.getInstance(context);

        Request request = new Request(mediaModel.getUrl(), mediaModel.getFilePath());
        request.setPriority(Priority.HIGH);
        request.setTag(mediaModel.getId());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", mediaModel.getTitle());

        Extras extra = new Extras(extras);
        request.setExtras(extra);


        mediaModel.setDownloadId(request.getId());


        rxFetch.enqueue(request).asObservable().subscribe(new Observer<Request>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Request request) {
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

                // The insert and scheduling happen only on completion, matching the other start
                // methods.
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(mediaModel);

                Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

                OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                        .setConstraints(constraintsMp3).build();

                workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);


            }

        });

    }

    /**
     * Mirrors startDownloadMP3 with the OGG_ prefix, the .ogg extension and the URL taken from
     * getOGGUrl.
     */
    public static void startDownloadOGG(Context context, MediaModel mediaMd) {

        RxFetch rxFetch = getRxFetch(context);

        MediaModel mediaModel = new MediaModel(mediaMd);

        mediaModel.setGlobalId(mediaModel.getId());

        mediaModel.setId("OGG_" + mediaModel.getId());

        mediaModel.setKind("sound");

        // Title "Rain 2.0" with id OGG_7 gives Rain_2_0_OGG_7.ogg.
        mediaModel.setFileName(mediaModel.getTitle().replaceAll(" ", "_").replaceAll("\\.", "_") + "_" + mediaModel.getId() + ".ogg");

        mediaModel.setFilePath(ConfigUtils.getFilePath(mediaModel.getFileName(), context));

        mediaModel.setUrl(Urls.host + mediaModel.getOGGUrl());

        mediaModel.setPlayType("OFFLINE");

        mediaModel.setType("SOUND");

        WorkManager workManager = WorkManager.getInstance(context);

        Request request = new Request(mediaModel.getUrl(), mediaModel.getFilePath());
        request.setPriority(Priority.HIGH);
        request.setTag(mediaModel.getId());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", mediaModel.getTitle());

        Extras extra = new Extras(extras);
        request.setExtras(extra);


        mediaModel.setDownloadId(request.getId());


        rxFetch.enqueue(request).asObservable().subscribe(new Observer<Request>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Request request) {
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

                // The row is inserted only once Fetch has accepted the request.
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(mediaModel);

                Constraints constraintsMp3 = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();

                OneTimeWorkRequest mIndexedWorkRequestMp3 = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class)
                        .setConstraints(constraintsMp3).build();

                workManager.enqueueUniqueWork("5fc03087-d265-11e7-b8c6-83e29cd24f4c", ExistingWorkPolicy.KEEP, mIndexedWorkRequestMp3);

            }

        });

    }

}
