/*
 * Runs the media pages; setUp sets the config flag to false, which the app reads as media pages
 * on. Each test opens MainActivity through Screens and works tabs 0 search, 1 musics, 2 videos and
 * 3 favourites. The tests download audio or video from search results, then play, copy, delete and
 * download again from the library tabs. They check labels on screen and read stored rows by id
 * through Hosts.stored. The last test builds the two test screens on their own, without
 * MainActivity.
 */
package com.nordelor.sounds.yeni.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonPrimitive;
import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Screens;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.test.PipeTestActivity;
import com.nordelor.sounds.yeni.ui.videoplayer.PlayerActivity;
import com.nordelor.sounds.yeni.ui.videos.VideosRVAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServer;

/** The media pages (isEmil on): media search, musics, videos, the video player and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Hosts.start();
        // the stand-in config's flag is read inverted by the app: false here turns the media pages on
        server.setConfig("isEmil", new JsonPrimitive(false));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Hosts.settle(app);
    }

    /**
     * Returns the text of one view, picked by id, inside the row with the given title; the
     * download tests poll it until it reads 100%.
     */
    private static String label(RecyclerView list, String title, int id) {
        return ((TextView) Screens.row(list, title).findViewById(id)).getText().toString();
    }

    @Test
    public void mediaSearchShowsTheTrendSearchesPlaysAndDownloads() throws Exception {
        MainActivity main = Screens.start(app);
        RecyclerView list = Screens.rows(Screens.tab(main, 0));
        // Before any search is typed, the first row is Lo-fi beats to relax.
        assertEquals("Lo-fi beats to relax", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        Screens.search(main, "piano", true);
        // The query piano has three matches.
        Hosts.waitFor("the matches", 15000, () -> list.getAdapter().getItemCount() == 3);
        // lnPlay plays the result in the mini player; lnDownloadAudio below starts an audio
        // download whose progress label is polled until it reads 100%.
        Screens.row(list, "Calm piano music").findViewById(R.id.lnPlay).performClick();
        Screens.waitForPlaying(main, "Calm piano music");

        Screens.row(list, "Calm piano music").findViewById(R.id.lnDownloadAudio).performClick();
        Screens.waitForText(main, app.getString(R.string.downloadStarted) + " - Calm piano music");
        Hosts.waitFor("the audio downloaded", 20000, () -> "100%".equals(label(list, "Calm piano music", R.id.txtDownloadAudio)));

        // Tapping the row itself opens a sheet whose buttons show only once loaded, so the test
        // waits for lnVideo to be shown before clicking it.
        Screens.row(list, "Piano covers of pop songs").performClick();
        Dialog sheet = Screens.dialog();
        Hosts.waitFor("the sheet's buttons", 15000, () -> sheet.findViewById(R.id.lnVideo).isShown());
        sheet.findViewById(R.id.lnVideo).performClick();
        Hosts.waitFor("the video downloaded", 20000, () -> "100%".equals(label(list, "Piano covers of pop songs", R.id.txtDownloadVideo)));

        // After failPath on /watch, the Morning guitar audio download must end with the
        // errorWhenDownloading text.
        server.failPath("/watch");
        Screens.search(main, "guitar", true);
        Hosts.waitFor("the match", 15000, () -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, "Morning guitar").findViewById(R.id.lnDownloadAudio).performClick();
        Screens.waitForText(main, app.getString(R.string.errorWhenDownloading) + " - Morning guitar");
    }

    @Test
    public void suggestionsAppearAndAPickedOneBecomesTheQuery() throws Exception {
        MainActivity main = Screens.start(app);
        RecyclerView list = Screens.rows(Screens.tab(main, 0));
        Screens.search(main, "gui", false);
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's action_search item.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        Hosts.waitFor("suggestions", 15000, () -> searchView.getSuggestionsAdapter().getCursor() != null
                && searchView.getSuggestionsAdapter().getCursor().getCount() > 0);
        // a tap on a suggestion row reaches the listener the app gave the search view
        Field listener = SearchView.class.getDeclaredField("mOnSuggestionListener");
        // mOnSuggestionListener is a private field of the androidx SearchView, so reflection is
        // used to reach the app's listener; index 0 is the first suggestion.
        listener.setAccessible(true);
        ((SearchView.OnSuggestionListener) listener.get(searchView)).onSuggestionClick(0);
        // Morning guitar must be listed, and then be the only result.
        Screens.row(list, "Morning guitar");
        Hosts.waitFor("the suggestion's results", 15000, () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void librariesPlayDownloadedAudioAndVideo() {
        MainActivity main = Screens.start(app);
        RecyclerView found = Screens.rows(Screens.tab(main, 0));
        // The audio and video downloads run at the same time; the wait ends only when both labels
        // read 100%.
        Screens.row(found, "Calm piano music").findViewById(R.id.lnDownloadAudio).performClick();
        Screens.row(found, "Morning guitar").findViewById(R.id.lnDownloadVideo).performClick();
        Hosts.waitFor("both downloaded", 20000, () -> "100%".equals(label(found, "Calm piano music", R.id.txtDownloadAudio))
                && "100%".equals(label(found, "Morning guitar", R.id.txtDownloadVideo)));

        // The musics tab plays the audio
        RecyclerView musics = Screens.rows(Screens.tab(main, 1));
        Screens.row(musics, "Calm piano music").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        Screens.waitForPlaying(main, "Calm piano music");
        // Calm piano music is made a favourite here, and the favourites tab counts it below.
        Screens.row(musics, "Calm piano music").findViewById(R.id.imgFav).performClick();
        Screens.contextMenu(Screens.row(musics, "Calm piano music"), app.getString(R.string.addToPlayList));
        // No playlist exists, so adding to one gives the please-create message.
        Screens.waitForText(main, app.getString(R.string.noPlaylisPleaseCreate));

        // The videos tab opens the video player on the file, which plays it
        RecyclerView videos = Screens.rows(Screens.tab(main, 2));
        Screens.row(videos, "Morning guitar").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        // The play item starts PlayerActivity; its intent is taken here and the activity is built
        // with setup.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        Player exoPlayer = ((StyledPlayerView) player.get().findViewById(R.id.videoPlayer)).getPlayer();
        // Playing means the player has left STATE_IDLE and is set to play when ready.
        Hosts.waitFor("the video playing", 15000, () -> exoPlayer.getPlaybackState() != Player.STATE_IDLE
                && exoPlayer.getPlayWhenReady());
        // Pausing the activity must stop play, which turns playWhenReady false.
        player.pause();
        assertTrue(!exoPlayer.getPlayWhenReady());
        // The controller is stopped and destroyed before the next part of the test.
        player.stop().destroy();

        // another app plays the video through a FileProvider uri
        Screens.row(videos, "Morning guitar").performClick();
        Screens.contextMenu(null, app.getString(R.string.playDefaultPlayer));
        // The default-player item shares the file through a content uri ending in .mp4 rather than
        // a file path.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith(".mp4"));

        // With isEmil, favourite audio plays in the mini player, a favourite video opens the player
        Screens.row(videos, "Morning guitar").findViewById(R.id.imgFav).performClick();
        RecyclerView favorites = Screens.rows(Screens.tab(main, 3));
        // The two favourites are the audio marked earlier and this video.
        Hosts.waitFor("both favourites", 5000, () -> favorites.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.btnClose).performClick();
        Screens.row(favorites, "Calm piano music").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        // The favourite audio plays in the mini player.
        Screens.waitForPlaying(main, "Calm piano music");
        Screens.row(favorites, "Morning guitar").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        // The favourite video starts PlayerActivity instead of the mini player.
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        // once, and with no offer to download the file again
        assertNull(shadowOf(app).getNextStartedActivity());
        // No shown dialog offers to download again, because the file is still there.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && Screens.texts(d.getWindow().getDecorView()).contains(app.getString(R.string.fileNotFoundDownloadAgain))));
        Screens.row(favorites, "Morning guitar").performClick();
        Screens.contextMenu(null, app.getString(R.string.playDefaultPlayer));
        assertEquals("content", shadowOf(app).getNextStartedActivity().getData().getScheme());
        Screens.contextMenu(Screens.row(favorites, "Calm piano music"), app.getString(R.string.delete));
        // Deleting the favourite audio removes its stored row AUDIO_vid001 and leaves one
        // favourite.
        Hosts.waitFor("the favourite deleted", 5000, () -> Hosts.stored("AUDIO_vid001") == null
                && favorites.getAdapter().getItemCount() == 1);
    }

    @Test
    public void musicsTabCopiesDownloadsAgainAndDeletes() {
        MainActivity main = Screens.start(app);
        RecyclerView found = Screens.rows(Screens.tab(main, 0));
        Screens.row(found, "Calm piano music").findViewById(R.id.lnDownloadAudio).performClick();
        // The stored row is looked up by id; its path becomes a content uri once the file is in
        // the collection.
        Hosts.waitFor("the audio in the music collection", 20000, () -> Hosts.stored("AUDIO_vid001") != null
                && Hosts.stored("AUDIO_vid001").getFilePath().startsWith("content://"));
        String first = Hosts.stored("AUDIO_vid001").getFilePath();

        RecyclerView musics = Screens.rows(Screens.tab(main, 1));
        // the tab's list is read again once the file is in the collection
        Hosts.waitFor("the row's new path", 5000, () -> first.equals(((VideosRVAdapter.ViewHolder)
                musics.getChildViewHolder(Screens.row(musics, "Calm piano music"))).mItem.getFilePath()));
        // the collection entry's file path
        String shown = Screens.copyShownPath(Screens.row(musics, "Calm piano music"));
        // The shown path is a file path whose name is the title with underscores, then the id,
        // then .m4a.
        assertTrue(shown, shown.startsWith("/") && shown.endsWith("Calm_piano_music_AUDIO_vid001.m4a"));

        // the file is gone from the collection: play offers to download it again
        app.getContentResolver().delete(android.net.Uri.parse(first), null, null);
        // Play on a row whose entry is gone shows the download-again dialog, and accepting it
        // starts a new download.
        Screens.contextMenu(Screens.row(musics, "Calm piano music"), app.getString(R.string.play));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitForText(main, app.getString(R.string.downloadStarted) + " - Calm piano music");
        // The new download is done when a content uri different from the deleted one is stored.
        Hosts.waitFor("the new file", 20000, () -> Hosts.stored("AUDIO_vid001") != null
                && Hosts.stored("AUDIO_vid001").getFilePath().startsWith("content://")
                && !Hosts.stored("AUDIO_vid001").getFilePath().equals(first));
        Hosts.settle(app);

        Screens.contextMenu(Screens.row(musics, "Calm piano music"), app.getString(R.string.delete));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.waitFor("the stored row removed", 5000, () -> Hosts.stored("AUDIO_vid001") == null);
    }

    @Test
    public void videosTabCopiesDownloadsAgainDeletesAndResumesOrCancelsCutOffDownloads() throws Exception {
        // Two videos start as cut-off downloads, so the videos tab shows three rows once Morning
        // guitar is downloaded.
        Hosts.cutOffDownloads(app, new String[]{"VIDEO_vid002", "Rainy jazz cafe", "video", "https://www.youtube.com/stream/vid002-720.mp4"},
                new String[]{"VIDEO_vid006", "Night drive synthwave", "video", "https://www.youtube.com/stream/vid006-720.mp4"});
        MainActivity main = Screens.start(app);
        RecyclerView found = Screens.rows(Screens.tab(main, 0));
        Screens.row(found, "Morning guitar").findViewById(R.id.lnDownloadVideo).performClick();
        Hosts.waitFor("the video downloaded", 20000, () -> "100%".equals(label(found, "Morning guitar", R.id.txtDownloadVideo)));

        RecyclerView videos = Screens.rows(Screens.tab(main, 2));
        // The videos tab shows a plain file path, so File can delete the file and measure it.
        File file = new File(Screens.copyShownPath(Screens.row(videos, "Morning guitar")));

        // the file is gone: play offers to download it again
        assertTrue(file.delete());
        // The delete above must return true, so the file really was on disk.
        Screens.contextMenu(Screens.row(videos, "Morning guitar"), app.getString(R.string.play));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitForText(main, app.getString(R.string.downloadStarted) + " - Morning guitar");
        // The wait ends when the file is back at 16044 bytes and the row reads 100%.
        Hosts.waitFor("the file again", 20000, () -> file.length() == 16044
                && "100%".equals(label(videos, "Morning guitar", R.id.txtProgress)));

        Screens.contextMenu(Screens.row(videos, "Morning guitar"), app.getString(R.string.delete));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rows less the deleted one leaves two.
        Hosts.waitFor("the row removed", 5000, () -> videos.getAdapter().getItemCount() == 2);
        // The delete removes the file on disk as well as the row.
        assertFalse(file.exists());
        assertTrue(Hosts.stored("VIDEO_vid003") == null);

        Screens.contextMenu(Screens.row(videos, "Rainy jazz cafe"), app.getString(R.string.resume_download));
        // Resume brings the cut-off download to 100%.
        Hosts.waitFor("the resumed download", 20000, () -> "100%".equals(label(videos, "Rainy jazz cafe", R.id.txtProgress)));
        Screens.contextMenu(Screens.row(videos, "Night drive synthwave"), app.getString(R.string.cancel));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancel leaves one row, Rainy jazz cafe, and no stored row for the cancelled id.
        Hosts.waitFor("the cancelled row removed", 5000, () -> videos.getAdapter().getItemCount() == 1);
        assertTrue(Hosts.stored("VIDEO_vid006") == null);
    }

    @Test
    public void testScreensCountRowsAndTimeTheSearch() {
        // The test package has its own MainActivity; btnGetDb logs the number of media rows under
        // the tag TestActivityResult, and that number must equal the DAO's count.
        com.nordelor.sounds.yeni.test.MainActivity db = Robolectric.buildActivity(com.nordelor.sounds.yeni.test.MainActivity.class).setup().get();
        db.findViewById(R.id.btnGetDb).performClick();
        assertTrue(ShadowLog.getLogsForTag("TestActivityResult").stream().anyMatch(l -> l.msg.equals(
                "" + TapSoundApp.getInstance().getDatabase().mediaDao().getAllMedia().size())));

        PipeTestActivity pipe = Robolectric.buildActivity(PipeTestActivity.class).setup().get();
        TextView end = pipe.findViewById(R.id.txtEndTime);
        // PipeTestActivity runs a timed search on its own, and the end label starts with Count:
        // once the search finishes.
        Hosts.waitFor("the timed search", 20000, () -> end.getText().toString().startsWith("Count: "));
        // The whole end label must read Count:, then a number of 1 or more with no leading zero,
        // then Exc: with nothing after it.
        assertTrue(end.getText().toString(), end.getText().toString().matches("Count: [1-9]\\d* Exc: "));
        // The start label ends in ms.
        assertTrue(((TextView) pipe.findViewById(R.id.txtStartTime)).getText().toString().endsWith("ms"));
    }
}
