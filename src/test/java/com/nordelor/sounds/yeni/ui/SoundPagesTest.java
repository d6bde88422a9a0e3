/*
 * Robolectric UI tests for the first tab of MainActivity: its list of sound rows, searching it,
 * playing and downloading a row, and the error view with its retry button. setUp gets the
 * StandInServer from Hosts.start before any activity is built, so every request the app makes is
 * answered from the server's data set, and tearDown passes the application to Hosts.settle after
 * each test.
 */
package com.nordelor.sounds.yeni.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Screens;
import com.nordelor.sounds.yeni.managers.TapSoundApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SoundPagesTest {
    private Application app;
    /**
     * Kept so a test can change what the server answers before launching, as
     * searchErrorViewRetriesTheLoad does with failPath and resetConfig.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Hosts.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Hosts.settle(app);
    }

    /**
     * Every search in these tests goes through Screens.search with its third argument set to true.
     */
    private static void search(MainActivity main, String query) {
        Screens.search(main, query, true);
    }

    @Test
    public void searchShowsRecentSoundsThenQueriesAndBlockedWords() {
        MainActivity main = Screens.start(app);
        View page = Screens.tab(main, 0);
        RecyclerView list = Screens.rows(page);
        // Before any search is typed, the first row of the tab must already read "Ocean waves".
        assertEquals("Ocean waves", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        search(main, "Rain");
        // A count of exactly one means the rows from before the search are gone, not kept next to
        // the match.
        Hosts.waitFor("only the match", 15000, () -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, "Rain on a tin roof");

        // A query that matches nothing must bring the no-results text, and searching "Rain" again
        // then shows that the list recovers from that empty state.
        search(main, "nothing like this");
        Screens.waitForText(main, app.getString(R.string.no_results_found));
        search(main, "Rain");
        Screens.row(list, "Rain on a tin roof");
        // The test name counts this query among the blocked words, which must also end with the
        // no-results text.
        search(main, "bitch sounds");
        Screens.waitForText(main, app.getString(R.string.no_results_found));
    }

    @Test
    public void searchRowPlaysOnlineAndDownloadsFromTheRowAndItsSheet() {
        MainActivity main = Screens.start(app);
        RecyclerView list = Screens.rows(Screens.tab(main, 0));
        // lnPlay plays the row online, and the mini player counts only once it is shown and titled
        // with this same sound.
        Screens.row(list, "Birds at dawn").findViewById(R.id.lnPlay).performClick();
        TextView playing = main.findViewById(R.id.playerLayout).findViewById(R.id.txtTitle);
        Hosts.waitFor("the mini player", 15000, () -> main.findViewById(R.id.playerLayout).isShown()
                && "Birds at dawn".contentEquals(playing.getText()));

        Screens.row(list, "Birds at dawn").findViewById(R.id.lnDownloadMP3).performClick();
        Screens.waitForText(main, app.getString(R.string.downloadStarted) + " - Birds at dawn");
        Screens.waitForText(main, "Birds at dawn " + app.getString(R.string.fileDownloaded));
        // After both the start and the done messages, the row's own txtDownloadAudio field must
        // read 100%.
        Hosts.waitFor("100% on the row", 5000, () -> "100%".contentEquals(((TextView) Screens.row(list, "Birds at dawn")
                .findViewById(R.id.txtDownloadAudio)).getText()));

        // Clicking the row body rather than a button opens a sheet for that sound; its lnOGG
        // choice closes the sheet, and the progress then shows in the row's txtDownloadVideo
        // field.
        Screens.row(list, "Door creak").performClick();
        Dialog sheet = Screens.dialog();
        assertEquals("Door creak", ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        sheet.findViewById(R.id.lnOGG).performClick();
        Hosts.waitFor("the sheet to close", 5000, () -> !sheet.isShowing());
        Hosts.waitFor("OGG 100% on the row", 15000, () -> "100%".contentEquals(((TextView) Screens.row(list, "Door creak")
                .findViewById(R.id.txtDownloadVideo)).getText()));
        // The stored media row with this title must record OGG as its format; get() throws when no
        // row has the title, which fails the test.
        assertEquals("OGG", TapSoundApp.getInstance().getDatabase().mediaDao().getAll().stream()
                .filter(m -> m.getTitle().equals("Door creak")).findFirst().get().getFormat());
    }

    @Test
    public void searchErrorViewRetriesTheLoad() throws Exception {
        // Dropping the connection on /search/ before launch makes the first load fail; resetConfig
        // also clears the failing paths, so the retry gets real rows.
        server.failPath("/search/");
        MainActivity main = Screens.start(app);
        View page = Screens.tab(main, 0);
        Hosts.waitFor("the error view", 15000, () -> page.findViewById(R.id.custom_error_view).isShown());
        server.resetConfig();
        page.findViewById(R.id.retry_button).performClick();
        Screens.row(Screens.rows(page), "Ocean waves");
    }
}
