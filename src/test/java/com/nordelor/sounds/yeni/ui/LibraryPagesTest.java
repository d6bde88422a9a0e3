/*
 * Each test starts the test hosts, opens MainActivity through Screens and works the sound pages by
 * tab index: 0 search, 1 categories, 2 downloaded sounds, 3 favourites and 4 playlists. Results
 * are checked both on screen and in the Room database, which stored reads by title. Files are
 * removed behind the app's back through the content resolver to reach the download-again paths.
 * tearDown calls Hosts.settle after every test.
 */
package com.nordelor.sounds.yeni.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.PlayListActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Screens;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The sound pages' library side (isEmil off): categories, sounds, favorites and playlists. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        Hosts.settle(app);
    }

    /**
     * Reads all media rows and returns the first with an equal title, or null; every row needs a
     * non-null title, and with duplicate titles only the first counts.
     */
    private static MediaModel stored(String title) {
        return TapSoundApp.getInstance().getDatabase().mediaDao().getAll().stream()
                .filter(m -> m.getTitle().equals(title)).findFirst().orElse(null);
    }

    @Test
    public void categoriesAreFilteredAndATapShowsTheTagsSounds() {
        MainActivity main = Screens.start(app);
        RecyclerView tags = Screens.rows(Screens.tab(main, 1));
        // Called only to check that the thunder row exists before any filter is typed.
        Screens.row(tags, "thunder");
        Screens.search(main, "thun", false);
        // After typing thun, only the thunder tag is left.
        Hosts.waitFor("the filtered tags", 5000, () -> tags.getAdapter().getItemCount() == 1);
        Screens.row(tags, "thunder").performClick();

        // Tapping a tag moves the pager to page 0, which then lists that tag's sounds.
        Hosts.waitFor("the search tab", 5000, () -> ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem() == 0);
        RecyclerView sounds = Screens.rows(Screens.tab(main, 0));
        // The thunder tag has exactly one sound, Thunder far away.
        Hosts.waitFor("the tag's sounds", 15000, () -> sounds.getAdapter().getItemCount() == 1);
        Screens.row(sounds, "Thunder far away");
    }

    @Test
    public void soundsLibraryPlaysFavouritesCopiesDeletesAndDownloadsAgain() {
        MainActivity main = Screens.start(app);
        // Both sounds are downloaded first, so tab 2 starts with two rows.
        Screens.downloadSound(main, "Birds at dawn");
        Screens.downloadSound(main, "Door creak");
        RecyclerView list = Screens.rows(Screens.tab(main, 2));

        Screens.row(list, "Birds at dawn").performClick();
        Screens.waitForPlaying(main, "Birds at dawn");

        // The assertion follows the click with no wait, so the favourite flag must already be
        // stored when the click returns.
        Screens.row(list, "Birds at dawn").findViewById(R.id.imgFav).performClick();
        assertTrue(stored("Birds at dawn").isFavorite());

        // No playlist exists yet, so adding to one shows the please-create message.
        Screens.contextMenu(Screens.row(list, "Birds at dawn"), app.getString(R.string.addToPlayList));
        Screens.waitForText(main, app.getString(R.string.noPlaylisPleaseCreate));

        // copyShownPath returns the path the row shows; its file name holds the title with spaces
        // written as underscores.
        String shown = Screens.copyShownPath(Screens.row(list, "Birds at dawn"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(shown, shown.contains("Birds_at_dawn"));

        // the file is gone from the shared collection: the tap offers to download it again
        app.getContentResolver().delete(Uri.parse(stored("Door creak").getFilePath()), null, null);
        // The stored path is a content uri; once its entry is deleted, tapping the row asks to
        // download the file again.
        Screens.row(list, "Door creak").performClick();
        Dialog again = Screens.dialog();
        assertTrue(Screens.texts(again.getWindow().getDecorView()).contains(app.getString(R.string.fileNotFoundDownloadAgain)));
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation text is the title followed by the fileDownloaded string.
        Screens.waitForText(main, "Door creak " + app.getString(R.string.fileDownloaded));

        Screens.contextMenu(Screens.row(list, "Door creak"), app.getString(R.string.delete));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only Birds at dawn is left, both in the list and in the database.
        Hosts.waitFor("the row removed", 5000, () -> stored("Door creak") == null && list.getAdapter().getItemCount() == 1);

        // The favourite shows on the favorites tab and plays from there
        main.findViewById(R.id.btnClose).performClick();
        // Tab 3 lists favourites; tapping a row opens a menu whose play item is picked by its
        // text.
        RecyclerView favorites = Screens.rows(Screens.tab(main, 3));
        Screens.row(favorites, "Birds at dawn").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        Screens.waitForPlaying(main, "Birds at dawn");
        Screens.contextMenu(Screens.row(favorites, "Birds at dawn"), app.getString(R.string.showFilePath));
        // On this tab, showFilePath puts the stored content uri itself on the clipboard, so the
        // copy is compared with getFilePath.
        String first = stored("Birds at dawn").getFilePath();
        Hosts.waitFor("the stored path copied", 5000, () -> first.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // the file is gone: play offers to download it again
        app.getContentResolver().delete(Uri.parse(first), null, null);
        // With the entry deleted, play offers a download, which the positive button accepts.
        Screens.row(favorites, "Birds at dawn").performClick();
        Screens.contextMenu(null, app.getString(R.string.play));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new download is done when a content uri different from the deleted one is stored for
        // the same title.
        Hosts.waitFor("the new file", 20000, () -> stored("Birds at dawn") != null
                && stored("Birds at dawn").getFilePath().startsWith("content://") && !stored("Birds at dawn").getFilePath().equals(first));
        Hosts.settle(app);
        // A second tap on the heart clears the favourite flag.
        Screens.row(favorites, "Birds at dawn").findViewById(R.id.imgFav).performClick();
        Hosts.waitFor("the favourite removed", 5000, () -> !stored("Birds at dawn").isFavorite());
    }

    @Test
    public void soundsLibraryResumesAndCancelsCutOffDownloads() throws Exception {
        // Both sounds start as cut-off downloads, so their rows offer resume and cancel.
        Hosts.cutOffDownloads(app, new String[]{"MP3_104", "Birds at dawn", "sound", "http://freesound.org/data/previews/104.mp3"},
                new String[]{"MP3_103", "Door creak", "sound", "http://freesound.org/data/previews/103.mp3"});
        MainActivity main = Screens.start(app);
        RecyclerView list = Screens.rows(Screens.tab(main, 2));

        Screens.contextMenu(Screens.row(list, "Birds at dawn"), app.getString(R.string.resume_download));
        // A resumed download ends with a content uri in the stored row.
        Hosts.waitFor("the resumed sound in the music collection", 20000,
                () -> stored("Birds at dawn").getFilePath().startsWith("content://"));
        Screens.contextMenu(Screens.row(list, "Door creak"), app.getString(R.string.cancel));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancel removes the row both from the list and from the database.
        Hosts.waitFor("the cancelled row removed", 5000, () -> list.getAdapter().getItemCount() == 1);
        assertTrue(stored("Door creak") == null);
    }

    @Test
    public void playlistsAreCreatedRenamedOpenedAndDeleted() {
        MainActivity main = Screens.start(app);
        Screens.downloadSound(main, "Birds at dawn");
        Screens.downloadSound(main, "Door creak");
        View page = Screens.tab(main, 4);
        RecyclerView playlists = page.findViewById(R.id.list);

        // Accepting the dialog with no name only shows the typePlaylistName prompt and creates
        // nothing.
        page.findViewById(R.id.floatingButton).performClick();
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitForText(main, app.getString(R.string.typePlaylistName));
        page.findViewById(R.id.floatingButton).performClick();
        AlertDialog create = (AlertDialog) Screens.dialog();
        ((EditText) create.findViewById(R.id.userInputDialog)).setText("Calm");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Playlist rows are numbered from 1, so the only playlist shows as 1. Calm.
        Screens.row(playlists, "1. Calm");

        // add both sounds from the sounds tab through the playlist sheet
        RecyclerView sounds = Screens.rows(Screens.tab(main, 2));
        for (String title : new String[]{"Birds at dawn", "Door creak"}) {
            Screens.contextMenu(Screens.row(sounds, title), app.getString(R.string.addToPlayList));
            // The sheet lists playlists by name; clicking Calm adds the sound to it.
            Screens.clickText(Screens.dialog().getWindow().getDecorView(), "Calm");
            Screens.waitForText(main, app.getString(R.string.addedToPlayList));
        }

        // Each stored uri is given a 1500 ms duration through Robolectric's metadata retriever
        // shadow, so the playlist row should show 2 songs and 1500 + 1500 = 3000 ms as 0:03.
        for (String title : new String[]{"Birds at dawn", "Door creak"}) {
            // each file reads as one and a half seconds long
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(stored(title).getFilePath())),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        }
        // The playlist list is looked up again from the tab rather than reusing the earlier
        // reference.
        RecyclerView reloaded = Screens.tab(main, 4).findViewById(R.id.list);
        // the tab reads its playlists again
        Hosts.waitFor("the song count and duration", 5000, () -> Screens.texts(Screens.row(reloaded, "1. Calm"))
                .containsAll(java.util.Arrays.asList("2", "0:03")));
        View row = Screens.row(reloaded, "1. Calm");
        // The options area opens a popup that holds rename and delete.
        row.findViewById(R.id.lnOptions).performClick();
        Screens.popupItem(app.getString(R.string.rename));
        AlertDialog rename = (AlertDialog) Screens.dialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("Night");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row = Screens.row(reloaded, "1. Night");

        // The playlist's own screen
        row.performClick();
        // Tapping the playlist starts PlayListActivity; its intent is taken here and the activity
        // is built by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        PlayListActivity detail = Robolectric.buildActivity(PlayListActivity.class, open).setup().get();
        RecyclerView songs = Screens.rows(detail.findViewById(R.id.recyclerView));
        // The query Door leaves one of the two songs, and the empty query below brings both back.
        Screens.search(detail, "Door", false);
        Hosts.waitFor("the filtered songs", 5000, () -> songs.getAdapter().getItemCount() == 1);
        Screens.search(detail, "", false);
        Hosts.waitFor("all songs", 5000, () -> songs.getAdapter().getItemCount() == 2);
        // Play is started from the row's main area, lnMainItem.
        Screens.row(songs, "Birds at dawn").findViewById(R.id.lnMainItem).performClick();
        Screens.waitForPlaying(detail, "Birds at dawn");
        Screens.contextMenu(Screens.row(songs, "Door creak"), app.getString(R.string.removeFromPlayList));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.waitFor("one song left", 5000, () -> songs.getAdapter().getItemCount() == 1);
        // Removing a song from the playlist leaves the sound itself stored.
        assertTrue(stored("Door creak") != null);
        String shown = Screens.copyShownPath(Screens.row(songs, "Birds at dawn"));
        // Here the shown path is a file path: it starts with / and its name is the title with
        // underscores, followed by the id MP3_104.
        assertTrue(shown, shown.startsWith("/") && shown.contains("Birds_at_dawn_MP3_104"));
        String file = stored("Birds at dawn").getFilePath();
        Screens.contextMenu(Screens.row(songs, "Birds at dawn"), app.getString(R.string.delete));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.waitFor("the song deleted", 5000, () -> stored("Birds at dawn") == null);
        // Deleting the song also removes the shared-collection entry, so a query on its old uri
        // returns no rows.
        assertTrue(app.getContentResolver().query(Uri.parse(file), null, null, null, null).getCount() == 0);
        // detail is finished before the playlists tab is used again.
        detail.finish();

        playlists = Screens.tab(main, 4).findViewById(R.id.list);
        Screens.row(playlists, "1. Night").findViewById(R.id.lnOptions).performClick();
        Screens.popupItem(app.getString(R.string.delete));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no playlist left, the empty state shows and the list is given no adapter.
        View emptyState = Screens.tab(main, 4).findViewById(R.id.stateEmptyPlaylist);
        Hosts.waitFor("no playlist", 5000, emptyState::isShown);
        assertNull(((RecyclerView) Screens.tab(main, 4).findViewById(R.id.list)).getAdapter());
        assertTrue(TapSoundApp.getInstance().getDatabase().mediaDao().getPlaylistsWithSongs().blockingGet().isEmpty());
        // Deleting the playlist keeps the media rows; Door creak is still stored.
        assertFalse(TapSoundApp.getInstance().getDatabase().mediaDao().getAll().isEmpty());
    }
}
