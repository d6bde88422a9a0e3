/*
 * Download tests under Robolectric, run against the hosts that Hosts.start sets up. Sounds, stream
 * audio and video go through MuzzoDownloadManager. The tests then check the stored MediaModel
 * rows, where finished files end up, notification text and the download list's statuses. A row is
 * stored under the media id with a format prefix, so an MP3 of sound 101 is MP3_101. downloads()
 * takes one snapshot of the list through its observable. Each test starts the hosts first and
 * settles them afterwards.
 */
package com.nordelor.sounds.yeni.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.db.MediaDao;
import com.nordelor.sounds.yeni.downloader.DownloaderImpl;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private Application app;
    private MediaDao dao;

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        app = RuntimeEnvironment.getApplication();
        dao = TapSoundApp.getInstance().getDatabase().mediaDao();
    }

    @After
    public void tearDown() {
        Hosts.settle(app);
    }

    /**
     * Builds an online SOUND whose MP3 and OGG URLs are derived from the id.
     */
    private static MediaModel sound(String id, String title) {
        MediaModel m = new MediaModel();
        m.setId(id);
        m.setTitle(title);
        m.setMP3Url("http://freesound.org/data/previews/" + id + ".mp3");
        m.setOGGUrl("http://freesound.org/data/previews/" + id + ".ogg");
        m.setType("SOUND");
        m.setPlayType("ONLINE");
        return m;
    }

    /**
     * Compares each notification's EXTRA_TEXT to the text exactly. Notifications without text are
     * skipped.
     */
    private boolean notified(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (t != null && t.toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private List<Download> downloads() {
        // the list arrives on this (the main) thread
        List<List<Download>> list = new java.util.ArrayList<>();
        // Every emission is added, but only the first is returned, so each call gives a single
        // snapshot.
        MuzzoDownloadManager.getRxFetch(app).getDownloads().asObservable().subscribe(list::add);
        Hosts.waitFor("the download list", 5000, () -> !list.isEmpty());
        return list.get(0);
    }

    @Test
    public void soundDownloadsLandInTheMusicCollection() throws Exception {
        MuzzoDownloadManager.startDownloadMP3(app, sound("101", "Rain on a tin roof"));
        MuzzoDownloadManager.startDownloadOGG(app, sound("102", "Thunder far away"));

        Hosts.waitFor("both sounds moved to MediaStore", 20000, () -> {
            MediaModel mp3 = Hosts.stored("MP3_101");
            MediaModel ogg = Hosts.stored("OGG_102");
            return mp3 != null && ogg != null && mp3.getFilePath().startsWith("content://")
                    && ogg.getFilePath().startsWith("content://");
        });
        MediaModel mp3 = Hosts.stored("MP3_101");
        String localFile = ConfigUtils.getFilePath(mp3.getFileName(), app);
        // The stored download id equals the fetch Request id for the same URL and local path,
        // which ties the row to its download.
        assertEquals(new Request("http://freesound.org/data/previews/101.mp3", localFile).getId(), mp3.getDownloadId());
        // Two sounds in all, one per format.
        assertEquals(2, dao.getAllSounds().blockingGet().size());
        assertEquals("OGG", Hosts.stored("OGG_102").getFormat());
        // the file moved out of the app's folder into the shared collection, whole
        assertFalse(new File(localFile).exists());
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(mp3.getFilePath()))) {
            // Reads the moved file back in full. Its length is the same 16044 bytes that the other
            // tests expect of a completed file.
            assertEquals(16044, in.readAllBytes().length);
        }
        assertTrue(notified(app.getString(R.string.downloadCompleted)));
    }

    @Test
    public void audioAndVideoStreamsDownload() throws Exception {
        // NewPipe must have a downloader before StreamInfo.getInfo can run. Here the requests go
        // through an OkHttp client.
        NewPipe.init(DownloaderImpl.init(new OkHttpClient.Builder()), Localization.fromLocale(Locale.getDefault()));
        StreamInfo info = StreamInfo.getInfo(ServiceList.YouTube, "https://www.youtube.com/watch?v=vid001");
        MediaModel media = new MediaModel();
        media.setId("vid001");
        media.setTitle("Calm piano music");
        media.setType("AUDIO");
        // Audio and video of one media item start together. Their rows are stored with AUDIO_ and
        // VIDEO_ prefixes.
        MuzzoDownloadManager.startDownloadAudio(app, media, info.getAudioStreams());
        MuzzoDownloadManager.startDownloadVideo(app, media, info.getVideoStreams());
        // a video whose only audio stream is webm
        MediaModel radio = new MediaModel();
        radio.setId("vid008");
        radio.setTitle("Old radio drama");
        MuzzoDownloadManager.startDownloadAudio(app, radio, StreamInfo.getInfo(ServiceList.YouTube,
                "https://www.youtube.com/watch?v=vid008").getAudioStreams());

        // The video is not checked for MediaStore. Its part of the wait is every download in the
        // list reaching COMPLETED.
        Hosts.waitFor("audio in MediaStore and video completed", 20000, () -> {
            MediaModel audio = Hosts.stored("AUDIO_vid001");
            return audio != null && audio.getFilePath().startsWith("content://")
                    && downloads().stream().allMatch(d -> d.getStatus() == Status.COMPLETED);
        });
        assertEquals(2, dao.getAllAudios().blockingGet().size());
        // The file extension follows the stream's format, so the webm-only stream gives a .webm
        // file.
        assertTrue(Hosts.stored("AUDIO_vid008").getFileName().endsWith("_AUDIO_vid008.webm"));
        List<MediaModel> videos = dao.getAllVideos().blockingGet();
        assertEquals(1, videos.size());
        assertEquals("VIDEO_vid001", videos.get(0).getId());
        assertTrue(videos.get(0).getFileName().endsWith(".mp4"));
        assertEquals(16044, new File(videos.get(0).getFilePath()).length());
    }

    @Test
    public void failedDownloadDropsTheRowAndSaysSo() {
        MuzzoDownloadManager.startDownloadMP3(app, sound("999", "Missing"));
        // Sound 999 must fail. The wait ends only on the error notification text.
        Hosts.waitFor("the failure", 20000, () -> notified(app.getString(R.string.errorWhenDownloading)));
        assertNull(Hosts.stored("MP3_999"));
        // The failed download stays in the list as FAILED, though its row is gone.
        assertEquals(Status.FAILED, downloads().get(0).getStatus());
    }

    @Test
    public void cancelDeleteAndRetry() {
        MuzzoDownloadManager.startDownloadMP3(app, sound("103", "Door creak"));
        // Waits for DOWNLOADING, so the cancel hits a running download rather than one still
        // queued.
        Hosts.waitFor("the download to run", 10000,
                () -> !downloads().isEmpty() && downloads().get(0).getStatus() == Status.DOWNLOADING);
        MuzzoDownloadManager.cancelDownload(app, downloads().get(0));
        Hosts.waitFor("the cancel", 5000, () -> downloads().get(0).getStatus() == Status.CANCELLED);
        // A cancelled download leaves no stored row.
        assertNull(Hosts.stored("MP3_103"));

        MediaModel rain = sound("101", "Rain on a tin roof");
        MuzzoDownloadManager.startDownloadMP3(app, rain);
        Hosts.waitFor("the download", 20000, () -> Hosts.stored("MP3_101") != null
                && Hosts.stored("MP3_101").getFilePath().startsWith("content://"));
        Hosts.settle(app);
        MediaModel stored = Hosts.stored("MP3_101");
        // later the file is gone from the collection: download it again
        app.getContentResolver().delete(Uri.parse(stored.getFilePath()), null, null);
        MuzzoDownloadManager.retryDownloadMP3(app, stored);
        Hosts.waitFor("the new download", 20000, () -> Hosts.stored("MP3_101") != null
                && Hosts.stored("MP3_101").getFilePath().startsWith("content://")
                && !Hosts.stored("MP3_101").getFilePath().equals(stored.getFilePath()));

        MuzzoDownloadManager.delete(app, Hosts.stored("MP3_101"));
        // delete removes both the row and every download tagged MP3_101 from the list.
        Hosts.waitFor("the delete", 5000, () -> downloads().stream().noneMatch(d -> d.getTag().equals("MP3_101")));
        assertNull(Hosts.stored("MP3_101"));
    }

    @Test
    public void resumeContinuesADownloadCutOffByTheAppsEnd() throws Exception {
        // the download list as the app left it when it ended mid-download
        String file = ConfigUtils.getFilePath("Birds_at_dawn_MP3_104.mp3", app);
        String url = "http://freesound.org/data/previews/104.mp3";
        // Computes the id the way Request does for the same URL and file, so the written entry
        // matches what a new request would get.
        int id = new Request(url, file).getId();
        // Writes fetch2-downloads.json before the test's first downloads() call. It holds one
        // DOWNLOADING entry with 100 of 16044 bytes done.
        java.nio.file.Files.write(new File(app.getFilesDir(), "fetch2-downloads.json").toPath(), ("[{\"id\":" + id
                + ",\"url\":\"" + url + "\",\"file\":\"" + file + "\",\"tag\":\"MP3_104\",\"status\":\"DOWNLOADING\","
                + "\"downloaded\":100,\"total\":16044,\"created\":1,\"extras\":{\"data\":{\"title\":\"Birds\"}}}]").getBytes());
        Download paused = downloads().get(0);
        // An entry left as DOWNLOADING is loaded back as PAUSED.
        assertEquals(Status.PAUSED, paused.getStatus());

        MuzzoDownloadManager.resumeDownload(app, paused);
        Hosts.waitFor("the resumed download", 20000, () -> downloads().get(0).getStatus() == Status.COMPLETED);
        // The resumed file ends at the full total written in the entry.
        assertEquals(16044, new File(file).length());
        // A completed download carries a file URI.
        assertNotNull(downloads().get(0).getFileUri());
    }
}
