/*
 * Robolectric tests of the main screen, reached the way a user reaches it. Each test starts the
 * host server through Hosts.start(). Screens.start then runs the splash activity and builds
 * MainActivity from the intent it fires. A test changes the server's config with setConfig before
 * a second Screens.start, so only that fresh launch reads the new value. The first launch in each
 * test shows the config as Hosts.start leaves it. The assertions read tab titles, drawer menu
 * items, started intents and the banner container.
 */
package com.nordelor.sounds.yeni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nordelor.sounds.yeni.ui.contactus.ContactUsActivity;
import com.nordelor.sounds.yeni.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    /**
     * Kept so a test can change the config that its next launch reads. It is replaced before every
     * test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Hosts.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the titles in tab order. String.valueOf turns a null text into "null" instead of
     * throwing, so a tab without text fails the equality assert rather than the test setup.
     */
    private static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void homeShowsTheTabsOfEachPageSet() {
        MainActivity main = Screens.start(app);
        assertNotNull(main.getSupportActionBar());
        // With the default config the second and third tabs are Categories and Sounds.
        assertEquals(Arrays.asList("Search", "Categories", "Sounds", "Favorites", "Playlists"), tabTitles(main));

        // Setting isEmil to false before a second launch swaps those two tabs for Musics and
        // Videos. Only the new activity is checked.
        server.setConfig("isEmil", new JsonPrimitive(false));
        assertEquals(Arrays.asList("Search", "Musics", "Videos", "Favorites", "Playlists"), tabTitles(Screens.start(app)));
    }

    @Test
    public void offlineTheHomeOpensTheLibraryTab() {
        // Marks the host offline before the launch, so the home screen starts in its offline
        // state.
        Hosts.online(app, false);
        MainActivity main = Screens.start(app);
        // Runs 200 ms of posted main-looper work, so a delayed page switch lands before the pager
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Index 2 is the third tab, Sounds under the default config.
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void drawerOpensLinksAndTwitterOnlyWithIsEmil() {
        MainActivity main = Screens.start(app);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_twitter).isVisible());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacy));
        // getNextStartedActivity takes the intent off the queue, so the next assertion reads the
        // intent started after this one.
        assertEquals("https://privacy.example/home", shadowOf(app).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        // The rate link is checked only by the package id at its end.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.nordelor.sounds.yeni"));

        // With isEmil false, a fresh launch shows the Twitter item that the default config hides.
        server.setConfig("isEmil", new JsonPrimitive(false));
        NavigationView mediaNav = Screens.start(app).findViewById(R.id.nav_view);
        assertTrue(mediaNav.getMenu().findItem(R.id.nav_twitter).isVisible());
    }

    @Test
    public void contactFormIsHandedOnAndAnEmptyMessageIsNot() {
        MainActivity main = Screens.start(app);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact));
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        // Builds the form from the exact intent the drawer fired, so any extras it carries reach
        // the form.
        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        ((EditText) form.findViewById(R.id.your_name)).setText("Ada");
        ((EditText) form.findViewById(R.id.your_email)).setText("ada@example.org");
        // A name and an email but no message: this click must start nothing.
        form.findViewById(R.id.post_message).performClick();
        // Null means no activity was started since the intent taken from the queue above.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.your_message)).setText("Hello there");
        form.findViewById(R.id.post_message).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // SENDTO hands the filled form to a mail app. The subject comes from a string resource,
        // and the body must carry both the message and the sender's email.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.contact_form_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Hello there"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ada@example.org"));
    }

    @Test
    public void bannerSlotFollowsTheConfig() {
        FrameLayout banner = Screens.start(app).findViewById(R.id.bannerContainer);
        // Under the default config the container's first child is an AdView with unit id banner.
        assertEquals("banner", ((AdView) banner.getChildAt(0)).getAdUnitId());

        // Replaces the whole ads object. Every slot is inactive, and the banner keeps the same
        // unit id, so only isActive differs from the default.
        JsonObject ads = JsonParser.parseString("{\"app_id\":\"a\",\"ads_inter_dur\":3,"
                + "\"ads_search_inter\":{\"isActive\":false,\"unit_id\":\"s\",\"view_item\":3},"
                + "\"ads_dl_inter\":{\"isActive\":false,\"unit_id\":\"d\",\"view_item\":3},"
                + "\"ads_play_inter\":{\"isActive\":false,\"unit_id\":\"p\",\"view_item\":3},"
                + "\"ads_native\":{\"isActive\":false,\"unit_id\":\"n\",\"view_item\":4},"
                + "\"ads_banner\":{\"isActive\":false,\"unit_id\":\"banner\"}}").getAsJsonObject();
        server.setConfig("ads", ads);
        FrameLayout hidden = Screens.start(app).findViewById(R.id.bannerContainer);
        // An inactive banner hides the container and adds no AdView to it.
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(0, hidden.getChildCount());
    }
}
