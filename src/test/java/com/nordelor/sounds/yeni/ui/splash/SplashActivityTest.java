/*
 * Robolectric tests of SplashActivity's start-up decision: it asks the server for the config,
 * stores it, and then either opens MainActivity or shows a dialog for an update or a server error.
 * Each test shapes the config answer through the StandInServer before calling launch. launch
 * builds the activity and waits until an activity has been started or a dialog exists.
 * Robolectric's record of started activities and its latest dialog are the outputs the tests
 * inspect.
 */
package com.nordelor.sounds.yeni.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonPrimitive;
import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.managers.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;
    private StandInServer server;
    /**
     * Set by launch so that a test can check afterwards whether the splash finished itself.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = Hosts.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null when the splash answered with a dialog instead of starting an activity, which
     * the update and error tests assert. peekNextStartedActivity leaves the intent in place, while
     * getNextStartedActivity consumes it.
     */
    private Intent launch() {
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Hosts.waitFor("the splash's answer", 15000, () -> shadowOf(app).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void successOpensMainWithTheConfigStored() {
        server.setConfig("isEmil", new JsonPrimitive(false));
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ConfigUtils.isEmil(app));
        assertEquals("PLtrend", ConfigUtils.getTrend(app));
        assertTrue(ConfigUtils.getBannerAds(app).isActive());
        // connection(app) is true here and false in offlineOpensMainAtOnce, where the device is
        // set offline.
        assertTrue(ConfigUtils.connection(app));
        // Back from the main screen does not return to the splash
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateShowsOncePerKeyAndNotNowOpensMain() {
        server.setConfig("isUpdate", new JsonPrimitive(true));
        // isUpdate on its own leaves the update optional, so the dialog's negative button goes on
        // to MainActivity.
        assertNull(launch());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Hosts.waitFor("main", 5000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Without this reset, launch would return at once on the old dialog and would not wait for
        // the second start.
        ShadowDialog.reset();
        // the same update_key again: straight on to the main screen
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCannotBePassed() {
        server.setConfig("isUpdate", new JsonPrimitive(true));
        // update_type "update" together with update_version makes the dialog forced: it is not
        // cancelable, and its positive button opens a store page through ACTION_VIEW.
        server.setConfig("update_type", new JsonPrimitive("update"));
        server.setConfig("update_version", new JsonPrimitive("9.9"));
        assertNull(launch());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activities are
        // read; exactly one ACTION_VIEW intent must follow, and no MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverErrorOffersRetryWhichAsksAgain() {
        // A 500 from the config route makes the splash offer retry. The status is set back to 200
        // before the click, so the repeated request succeeds.
        server.setConfigStatus(500);
        assertNull(launch());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        server.setConfigStatus(200);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.waitFor("main after retry", 15000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineOpensMainAtOnce() {
        // When offline, the main screen must already be started by the end of setup, without
        // waiting for any server answer.
        Hosts.online(app, false);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ConfigUtils.connection(app));
    }
}
