/*
 * Runs as a WorkManager job that stays alive while a shared RxFetch instance still has active
 * downloads, checking every two seconds. Meanwhile it mirrors each download's state into a system
 * notification keyed by the download id. doWork attaches the listener before the wait loop and
 * removes it afterwards; the constructor creates the notification channel before any callback can
 * post to it. On completion (Android 10 and up), an audio or sound record matched by download id
 * has its file copied into the MediaStore music collection, and its stored path is replaced by the
 * new content URI. Error, cancel, remove and delete callbacks drop the record stored under that
 * download id.
 */
package com.nordelor.sounds.yeni.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.anggrayudi.storage.file.CreateMode;
import com.anggrayudi.storage.media.AudioMediaDirectory;
import com.anggrayudi.storage.media.FileDescription;
import com.anggrayudi.storage.media.MediaFile;
import com.anggrayudi.storage.media.MediaStoreCompat;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.db.AppDatabase;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2rx.RxFetch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileDownloaderWorker extends Worker {
    private final String TAG = "FileDownloaderWorker";
    /**
     * Every builder below and the channel created in the constructor use this id, so they have to
     * match for notifications to land in that channel on Android 8 and later.
     */
    String CHANNEL_ID = "muzzonchannel";

    /**
     * Each callback posts under download.getId(), so a download keeps one notification that is
     * replaced at every state change. setOnlyAlertOnce stops those replacements from sounding
     * again. The callbacks read mContext only when they fire, which is after the constructor has
     * set it.
     */
    FetchListener fetchListener = new FetchListener() {

        @Override
        public void onAdded(@NonNull Download download) {
            // The title for every notification comes from the download's "title" extra, falling
            // back to the app name when that extra is absent.
            Log.e("FileDownloaderWorkerLog", "onAdded");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(mContext.getString(R.string.queued))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onQueued(@NonNull Download download, boolean waitingNetwork) {
            // The text depends on waitingNetwork: a queued download held back for connectivity
            // shows the waiting-for-network string instead of the queued one.
            Log.e("FileDownloaderWorkerLog", "onQueued");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(waitingNetwork?(mContext.getString(R.string.waitingNetwork)):(mContext.getString(R.string.queued)))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onWaitingNetwork(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onWaitingNetwork");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(mContext.getString(R.string.waitingNetwork))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        // Used only for the log line in onCompleted. For "/music/a.mp3" the last slash is at index
        // 6, giving "/music". For "/a.mp3" (slash at 0) or "a.mp3" (no slash, -1) the result is
        // "/".
        private String getParent(String resourcePath) {
            int lastSlash = resourcePath.lastIndexOf('/');
            return lastSlash > 0 ? resourcePath.substring(0, lastSlash) : "/";
        }

        // Copies the finished download into the media entry and then deletes the original. After a
        // successful call, which returns true, download.getFile() no longer exists on disk.
        private boolean copyFile(File src, MediaFile tmpMediaFile) {
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = tmpMediaFile.openOutputStream(false)) {
                // Copies in 512-byte chunks. read returns -1 at end of stream, which ends the
                // loop.
                byte[] buf = new byte[512];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                // If any step throws, the failure is logged and the original stays. The source
                // file is deleted only after both streams are closed.
                Log.e("FileDownloaderWorkerLo2", ""+ e);
                return false;
            }
            src.delete();
            return true;
        }

        // Maps a null type to "" so the equalsIgnoreCase checks in onCompleted cannot throw. A
        // record with no type matches none of the branches and is left unchanged.
        public String getStringType(String string){
            return string != null ? string:"";
        }

        @Override
        public void onCompleted(@NonNull Download download) {
            Log.e("FileDownloaderWorker1", "onCompleted: " + download.getFile() + " ------- " + download.getFileUri().getLastPathSegment() +"  ---- "+getParent(download.getFileUri().getPath()));
            // The MediaStore copy runs only on API 29 and later. On older versions the file stays
            // where Fetch wrote it, and only the completion notification below is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    AppDatabase db = TapSoundApp.getInstance().getDatabase();
                    // The record is looked up by Fetch download id. When none exists, nothing is
                    // copied and the method goes straight to the notification.
                    MediaModel mediaModel = db.mediaDao().getMMeidaByDownloadId(download.getId());
                    if (mediaModel != null) {
                        Log.e("FileDownloaderWorkerLo2", "onCompleted: " + mediaModel.getTitle());
                        if (
                             getStringType(mediaModel.getType()).equalsIgnoreCase("AUDIO") ||
                             getStringType(mediaModel.getType()).equalsIgnoreCase("SOUND")) {
                            FileDescription fileDescription = new FileDescription(download.getFileUri().getLastPathSegment(), "Muzzo", "audio/*");
                            MediaFile tmpMediaFile = MediaStoreCompat.createAudio(getApplicationContext(), fileDescription, AudioMediaDirectory.MUSIC, CreateMode.REPLACE);
                            // The record's path is rewritten only when the copy succeeds. If
                            // copyFile returns false, the record keeps its earlier path and the
                            // downloaded file stays in place.
                            if (copyFile(new File(download.getFile()), tmpMediaFile)) {
                                // From here on, the stored path is a content URI string rather
                                // than a filesystem path, so readers of filePath must open it
                                // through a ContentResolver.
                                mediaModel.setFilePath(tmpMediaFile.getUri().toString());
                                db.mediaDao().insert(mediaModel);
                            }
                            Log.e("FileDownloaderWorkerLo3", "onCompleted: " + tmpMediaFile.getAbsolutePath());
                         }else if (getStringType(mediaModel.getType()).equalsIgnoreCase("VIDEO")) {
                            //TODO DECIDE WHERE TO SAVE

                        }
                    }
                } catch (Exception e){

                }
            }
            // Posted after the copy attempt whatever its outcome, and on every API level, so the
            // user sees completion even when the record was not updated.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(mContext.getString(R.string.downloadCompleted))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            Log.e("FileDownloaderWorkerLog", "" + error + " ------- " + throwable);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(mContext.getString(R.string.errorWhenDownloading))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The bar keeps the percentage reached before the failure, out of a fixed maximum of
            // 100.
            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());

            // Removes the record tied to this download id, so a failed download leaves no entry
            // behind. The notification posted above stays visible.
            AppDatabase db = TapSoundApp.getInstance().getDatabase();
            db.mediaDao().delete(download.getId());
        }

        @Override
        public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {
            Log.e("FileDownloaderWorkerLog", "onDownloadBlockUpdated");
        }

        @Override
        public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
            Log.e("FileDownloaderWorkerLog", "onStarted");
            // While running, the notification text is the local file path rather than a status
            // string, and the determinate bar shows download.getProgress() out of 100.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(download.getFile())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Log.e("FileDownloaderWorkerLog", "onProgress: " + download.getProgress());
            // Called repeatedly during the transfer. Reusing the same id with setOnlyAlertOnce
            // turns these calls into silent in-place progress updates.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(download.getFile())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());

        }

        @Override
        public void onPaused(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onPaused");
            // Keeps the last progress value on the bar so the paused state shows how far the
            // download got.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(mContext.getString(R.string.paused))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onResumed(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onResumed");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(download.getFile())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());
        }

        @Override
        public void onCancelled(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onCancelled");
            // The notification is updated rather than removed, so a cancelled download still shows
            // its title, path and last progress.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(download.getExtras().getString("title", mContext.getString(R.string.app_name)))
                    .setContentText(download.getFile())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setProgress(100, download.getProgress(), false);
            builder.setOnlyAlertOnce(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.notify(download.getId(), builder.build());


            // As in onError, the record stored under this download id is deleted.
            AppDatabase db = TapSoundApp.getInstance().getDatabase();
            db.mediaDao().delete(download.getId());
        }

        @Override
        public void onRemoved(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onRemoved");
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

            // Cancelling by download id clears the notification posted by the earlier callbacks.
            // Any exception from the notification manager is swallowed, so the record deletion
            // below still runs.
            try {
                notificationManager.cancel(download.getId());
            } catch (Exception e) {

            }
            AppDatabase db = TapSoundApp.getInstance().getDatabase();
            db.mediaDao().delete(download.getId());
        }

        @Override
        public void onDeleted(@NonNull Download download) {
            Log.e("FileDownloaderWorkerLog", "onDeleted");
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            // Same handling as onRemoved: the notification is cleared first, then the record for
            // this id is deleted even if cancelling threw.
            try {
                notificationManager.cancel(download.getId());
            } catch (Exception e) {

            }
            AppDatabase db = TapSoundApp.getInstance().getDatabase();
            db.mediaDao().delete(download.getId());
        }
    };

    /**
     * Set in the constructor and read by every listener callback and by createNotificationChannel.
     */
    Context mContext;

    public FileDownloaderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        // Creating the channel here means it exists before doWork registers the listener and any
        // callback posts to CHANNEL_ID.
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Below that, builders accept CHANNEL_ID but the system
        // ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = mContext.getString(R.string.app_name);
            String description = mContext.getString(R.string.nav_header_subtitle);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    @NonNull
    @Override
    public Result doWork() {
        // Adding the listener first means callbacks for downloads already in the queue reach this
        // worker while it is waiting.
        RxFetch rxFetch = MuzzoDownloadManager.getRxFetch(mContext);
        rxFetch.addListener(fetchListener);
        // Logs the current active-downloads flag. blockingFirst blocks the worker thread until the
        // query emits, which is acceptable here because doWork runs off the main thread.
        Log.e("DownloadId", "" + rxFetch.hasActiveDownloads(true).asFlowable().blockingFirst());
        // Keep the worker alive while downloads are still running
        while (rxFetch.hasActiveDownloads(true).asFlowable().blockingFirst()){
            // The loop keeps polling until no active downloads remain, or until the worker is
            // stopped, which interrupts the sleep.
            try {
                // A two-second interval bounds how long the worker lingers after the last download
                // finishes: at most about one sleep plus one query.
                Thread.sleep(2000);
                Log.d(TAG, "Sleep for 2 sec");
            } catch (Exception e) {
                // After an interruption the loop exits early, but the listener is still removed
                // and the job still reports success.
                e.printStackTrace();
                break;
            }
        }
        // Removing the listener keeps later callbacks from the same RxFetch instance from reaching
        // this worker once it has finished.
        rxFetch.removeListener(fetchListener);
        // Success is returned whether the loop ended because downloads finished or because the
        // worker was interrupted.
        return Result.success();
    }
}
