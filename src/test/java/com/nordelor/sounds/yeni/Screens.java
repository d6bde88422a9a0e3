/*
 * Drive the app's screens under Robolectric as a user would, and wait for what appears. Each wait
 * polls through Hosts.waitFor with a description and a timeout, so a failure names what never
 * showed. start launches from the splash screen. tab, rows and row then walk from a home tab down
 * to one list row. contextMenu, popupItem and clickText act on what they find. texts and collect
 * gather the visible text that most lookups match against. After each click the main looper is
 * idled, so work the click posted has run before the caller checks anything.
 */
package com.nordelor.sounds.yeni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.nordelor.sounds.yeni.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers that read and drive what the screens show, as a user sees them. */
public final class Screens {
    private Screens() {
    }

    /** From the launcher to the main screen, as a user starts the app. */
    public static MainActivity start(Application app) {
        // Launches SplashActivity with ACTION_MAIN, as a launcher does. The splash screen itself
        // fires the intent for the next screen.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Uses peek rather than get, so the intent stays queued for the next line to take.
        Hosts.waitFor("the main screen's intent", 15000, () -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent here means that later reads of started activities see only what
        // follows the launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Both config variants show five tabs. Waiting for that count means the tabs are built
        // before any test reads them.
        Hosts.waitFor("the tabs", 5000, () -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 5);
        return main;
    }

    /**
     * Waits for the activity's mini player to show after a tap that plays the given title. A local
     * file plays through in an instant under Robolectric, so the queue may already have moved on:
     * the title the tap handed to the player is read from the activity's view model.
     */
    public static void waitForPlaying(androidx.fragment.app.FragmentActivity activity, String title) {
        // The provider is keyed by the activity, so it returns that activity's existing
        // MainViewModel rather than a fresh one.
        MainViewModel model = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
        // All three must hold at once: the player layout is shown, a sound is set as played, and
        // its title equals the tapped one.
        Hosts.waitFor("the mini player with " + title, 15000, () -> activity.findViewById(R.id.playerLayout).isShown()
                && model.getSoundPlayed().getValue() != null && title.equals(model.getSoundPlayed().getValue().getTitle()));
    }

    /** Selects a home tab and returns its page once it is shown. */
    public static View tab(Activity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. A page is the
        // item view of the holder at that position.
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Waits for both the current item and a bound holder, because selecting a tab can move the
        // pager before the page is laid out.
        Hosts.waitFor("page " + index, 5000, () -> pager.getCurrentItem() == index
                && pages.findViewHolderForAdapterPosition(index) != null);
        return pages.findViewHolderForAdapterPosition(index).itemView;
    }

    /** The list of a page (its LCEE recycler view), once it shows rows. */
    public static RecyclerView rows(View page) {
        // Waits until the list is shown and has at least one child. A list that stays empty times
        // out after 15 s.
        RecyclerView list = page.findViewById(R.id.custom_recycler_view);
        Hosts.waitFor("rows", 15000, () -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    /** The row whose texts include the given one, laid out and ready to click. */
    public static View row(RecyclerView list, String text) {
        // Scrolls one position at a time, re-measuring and laying out at the list's current size,
        // so newly bound rows become children that find can see. The loop stops once the text is
        // found or the adapter runs out of positions.
        Hosts.waitFor("the row " + text, 15000, () -> {
            for (int i = 0; find(list, text) == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            // Every poll restarts the scroll from position 0, so rows that bind late are still
            // found.
            return list.isShown() && find(list, text) != null;
        });
        return find(list, text);
    }

    /**
     * Searches only the attached children, so a row that is off screen or not yet bound gives
     * null.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE skips its whole subtree, so no text under it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. A view's own text is added before its children's, which gives
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view under root that shows exactly this text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // List contains compares whole entries, so the method descends into the first
                // child whose visible texts include the text exactly. A later child showing the
                // same text is never reached.
                if (texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                    clickText(((ViewGroup) root).getChildAt(i), text);
                    return;
                }
            }
        }
        // Reached when no child's visible texts hold the text, or when the search ends on a view
        // that is neither a TextView nor a ViewGroup.
        throw new AssertionError("nothing shows " + text);
    }

    /** Waits until a text that contains the given one shows on the activity (a snackbar, a view). */
    public static void waitForText(Activity activity, String text) {
        // Unlike clickText, this matches a substring of any visible text in the window's whole
        // view tree.
        Hosts.waitFor("\"" + text + "\" on screen", 15000,
                () -> texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    /**
     * Opens a row's context menu with a tap on its options image, or as a long press does where
     * the row has none (with a null row, takes the one a tap opened), and picks the item with that
     * title.
     */
    public static void contextMenu(View row, String title) {
        // A null row neither taps nor long-presses. It only waits for a menu that an earlier tap
        // opened.
        android.widget.ImageView options = row == null ? null : row.findViewById(R.id.imgOptions);
        if (options != null) {
            // An options image without a drawable would show nothing to tap, so the test fails
            // here.
            if (options.getDrawable() == null) throw new AssertionError("the options button shows nothing");
            options.performClick();
        } else if (row != null) {
            row.showContextMenu();
        }
        Hosts.waitFor("the context menu", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The menu must be an AlertDialog whose list adapter holds MenuItems. Any other dialog
        // fails this cast.
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.contentEquals(((MenuItem) adapter.getItem(i)).getTitle())) {
                // Clicks by position and id. Idling the looper then runs the item's handler before
                // the method returns.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Copies a row's path through its "show file path" dialog; returns the path that it showed. */
    public static String copyShownPath(View row) {
        // The dialog shows the path in userInputDialog. button1 is its positive button, and its
        // click must put that exact text on the clipboard.
        contextMenu(row, row.getContext().getString(R.string.showFilePath));
        Dialog path = dialog();
        String shown = ((TextView) path.findViewById(R.id.userInputDialog)).getText().toString();
        path.findViewById(android.R.id.button1).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                row.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        Hosts.waitFor("the copied path", 5000, () -> clipboard.hasPrimaryClip()
                && shown.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        return shown;
    }

    /** Picks the item with that title from the popup menu now showing. */
    public static void popupItem(String title) {
        // Only the latest popup is searched. performItemAction runs the item through the menu's
        // callbacks, as a tap does.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((com.android.internal.view.menu.MenuBuilder) popup.getMenu()).performItemAction(item, 0);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** Types into the toolbar's search view; submit as the keyboard's search key does. */
    public static void search(Activity activity, String query, boolean submit) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((androidx.appcompat.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView())
                .setQuery(query, submit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Downloads a sound as MP3 from the search tab, as a user does, and waits for its row's 100%. */
    public static void downloadSound(MainActivity main, String title) {
        // Tab 0 is the search tab, and the title must be listed there.
        RecyclerView list = rows(tab(main, 0));
        row(list, title).findViewById(R.id.lnDownloadMP3).performClick();
        // Finds the row again on every poll, so the check still holds if the list rebinds the row
        // while the download runs.
        Hosts.waitFor(title + " downloaded", 15000, () -> "100%".contentEquals(
                ((TextView) row(list, title).findViewById(R.id.txtDownloadAudio)).getText()));
    }

    /** The dialog now showing, once one is. */
    public static Dialog dialog() {
        // Returns the most recent dialog only. If a newer dialog exists, an older one that is
        // still showing is not returned.
        Hosts.waitFor("a dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
