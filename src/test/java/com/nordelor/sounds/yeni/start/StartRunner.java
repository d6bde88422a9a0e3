/*
 * Drives the app with no assertions. start sets the config flag and builds the launcher activity.
 * It then keeps taking the next started intent from nextStarted and building that activity until
 * none arrives. The last screen built is printed with its title, and print walks that screen's
 * view tree depth first, writing out every shown non-empty text.
 */
package com.nordelor.sounds.yeni.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.nordelor.sounds.yeni.Hosts;
import com.nordelor.sounds.yeni.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not part of the test suite): starts the stand-in server and the app's launcher
 * activity as the system would, follows the activities it starts to the screen it settles on, and
 * prints that screen's visible texts. -Dpages=sounds|media picks the page set the config asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // With -Dpages=media the flag is false; with any other value, or none, it is true, which
        // gives the sound pages.
        Hosts.start().setConfig("isEmil", new JsonPrimitive(!"media".equals(System.getProperty("pages"))));
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // follow each activity the app starts until none comes for a few seconds
        Intent next;
        // Stops on null, when nothing started in time, or on an intent with no component, which
        // cannot be mapped to an activity class here.
        while ((next = nextStarted(app)) != null && next.getComponent() != null) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        // Runs up to 150 rounds of idling the main looper and sleeping 20 ms, about 3 seconds of
        // sleep in all, and ends early once an intent is waiting.
        for (int i = 0; i < 150 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Takes and removes the intent, or returns null when none came in time.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void print(View view) {
        // isShown is false for a hidden view and for any view under a hidden parent, so whole
        // hidden subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
