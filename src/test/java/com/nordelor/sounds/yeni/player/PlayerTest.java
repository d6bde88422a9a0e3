/*
 * Checks the player in two ways: PlayerQueue on its own, with shuffle switched on and then off,
 * and the whole mini player driven through MainActivity. The UI test starts at the splash screen
 * and builds MainActivity from the intent the splash starts. It then waits until MainActivity is
 * the player's listener and queues two sounds through it. Finally it drives the controls, the
 * notification's actions and system broadcasts, reading each result back from the views' texts and
 * drawables. setUp calls Hosts.start before every test, and sound builds the online media rows
 * both tests use.
 */
package com.nordelor.sounds.yeni.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.models.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The Robolectric application, read again in every setUp; the notification lookup and the
     * broadcasts go through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Hosts.start runs before the application is read, so the test hosts are ready for
        // anything the test then starts.
        Hosts.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds an online SOUND row whose description, image url and mp3 url all carry the id; for
     * example, id 101 gives an mp3 url ending in previews/101.mp3.
     */
    private static MediaModel sound(String id, String title) {
        MediaModel m = new MediaModel();
        m.setId(id);
        m.setTitle(title);
        m.setDesc("desc " + id);
        m.setImageUrl("http://freesound.org/data/displays/" + id + "_wave.png");
        m.setMP3Url("http://freesound.org/data/previews/" + id + ".mp3");
        m.setType("SOUND");
        m.setPlayType("ONLINE");
        return m;
    }

    /**
     * Reads the notification posted under id 101 from Robolectric's shadow of the notification
     * manager; it is null when none is posted, so the extras and actions reads below would then
     * throw.
     */
    private Notification playerNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(101);
    }

    @Test
    public void shuffleOffRestoresTheOrderOfTheTracksNowQueued() {
        // The queue is built directly, with no service or UI, so this test checks only its
        // ordering rules.
        PlayerQueue queue = new PlayerQueue();
        queue.setShuffle(true);
        // An empty list is added while shuffle is on; the final assertion shows it leaves nothing
        // behind in the queue.
        queue.addMusicListToQueue(new ArrayList<>());
        List<MediaModel> tracks = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            tracks.add(sound("" + i, "Track " + i));
        }
        queue.addMusicListToQueue(tracks);
        // The appended track also becomes the current one, which the last assertion checks after
        // shuffle is off.
        queue.setCurrentPosition(sound("10", "Track 10")); // not queued yet: appended
        // Removes track 3 by the index findIndex returns in the shuffled order, so the removal
        // must follow the item rather than its original place.
        queue.removeMusicFromQueue(queue.findIndex(tracks.get(3)));
        // With shuffle off, the order is the insertion order less the removed track: 0, 1, 2, then
        // 4 to 9, then 10, which was appended last.
        queue.setShuffle(false);
        assertEquals(Arrays.asList("0", "1", "2", "4", "5", "6", "7", "8", "9", "10"),
                queue.getCurrentQueue().stream().map(MediaModel::getId).collect(Collectors.toList()));
        // Turning shuffle off keeps the current track instead of moving back to the first one.
        assertEquals("10", queue.getCurrentMusic().getId());
    }

    @Test
    public void miniPlayerPlaysPausesSkipsAndAnswersTheNotificationAndHeadset() throws Exception {
        // The splash screen runs only far enough to start the next activity;
        // peekNextStartedActivity leaves that intent in place for the line below to take.
        Robolectric.buildActivity(com.nordelor.sounds.yeni.ui.splash.SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Hosts.waitFor("main", 15000, () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so MainActivity is built with whatever the
        // splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // playQueue below is called through PlayerConstants.musicSelectListener, so the test waits
        // until MainActivity has put itself there.
        Hosts.waitFor("the player to bind", 5000, () -> PlayerConstants.musicSelectListener == main);

        PlayerConstants.musicSelectListener.playQueue(Arrays.asList(sound("101", "Rain on a tin roof"), sound("102", "Thunder far away")));
        View playerLayout = main.findViewById(R.id.playerLayout);
        TextView title = main.findViewById(R.id.playerLayout).findViewById(R.id.txtTitle);
        ImageButton remote = main.findViewById(R.id.btnRemoteControl);
        // Both conditions are needed: a visible layout alone does not prove the first queued track
        // was picked up.
        Hosts.waitFor("playing", 15000, () -> playerLayout.getVisibility() == View.VISIBLE
                && "Rain on a tin roof".equals(title.getText().toString()));
        // Once playback is under way, the notification's title must match the mini player's.
        assertEquals("Rain on a tin roof", playerNotification().extras.getString(Notification.EXTRA_TITLE));

        ImageButton shuffle = main.findViewById(R.id.btnShuffle);
        ImageButton repeat = main.findViewById(R.id.btnRepeat);
        // Each click flips shuffle or repeat, and the icon is read back through the shadow
        // drawable's source resource id; two clicks return each control to its off icon.
        shuffle.performClick();
        assertEquals(R.drawable.ic_controls_shuffle_on, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
        shuffle.performClick();
        assertEquals(R.drawable.ic_controls_shuffle, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
        repeat.performClick();
        assertEquals(R.drawable.ic_controls_repeat_one, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        repeat.performClick();
        assertEquals(R.drawable.ic_controls_repeat, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        seekBar.setProgress(50); // a drag to the middle seeks there; playback goes on
        assertEquals("Rain on a tin roof", title.getText().toString());

        // the notification's own play/pause button
        Notification shown = playerNotification();
        // The player notification carries four actions; index 1 is sent directly, as if its button
        // were tapped.
        assertEquals(4, shown.actions.length);
        shown.actions[1].actionIntent.send();
        // On the mini player's remote button, the play arrow means paused and the pause icon means
        // playing; this holds for every wait below.
        Hosts.waitFor("paused", 5000, () -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_play_arrow_24);
        remote.performClick();
        Hosts.waitFor("playing", 5000, () -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_pause_24);
        remote.performClick();
        Hosts.waitFor("paused", 5000, () -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_play_arrow_24);

        main.findViewById(R.id.btnNext).performClick();
        Hosts.waitFor("the next song", 15000, () -> "Thunder far away".equals(title.getText().toString()));

        // setPackage limits the PREV broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.nordelor.sounds.PREV").setPackage(app.getPackageName()));
        Hosts.waitFor("the previous song", 15000, () -> "Rain on a tin roof".equals(title.getText().toString()));

        // Playback must be running again before the unplug; otherwise the pause it causes could
        // not be told apart.
        Hosts.waitFor("playing again", 15000, () -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_pause_24);
        // ACTION_HEADSET_PLUG with state 0 is the system's headset-unplugged broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Hosts.waitFor("paused by the unplug", 5000, () -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_play_arrow_24);

        main.findViewById(R.id.btnClose).performClick();
        // isShown is false once the layout itself is no longer visible.
        Hosts.waitFor("the player closed", 5000, () -> playerLayout.getVisibility() != View.VISIBLE);
        assertFalse(playerLayout.isShown());
    }
}
