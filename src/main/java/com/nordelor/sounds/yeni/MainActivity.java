/*
 * Runs the app's single main screen: a navigation drawer, a toolbar search with optional
 * suggestions, a banner ad, and a bottom mini player that slides in and out. Most playback
 * requests arrive as LiveData from MainViewModel. The sound-played observer hands the static
 * soundModels list and the chosen sound to PlayerManager, fills the player views through
 * soundSelected, and animates the player into view. PlayerBuilder reports back through the
 * PlayerListener callbacks; playerManager stays null until onPrepared, so handlers either
 * null-check it or swallow the resulting exception. The activity also listens to RxFetch download
 * events from onCreate until onDestroy, and only reacts to completed downloads.
 */
package com.nordelor.sounds.yeni;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.apachat.rate.bottomsheet.core.RateBottomSheet;
import com.apachat.rate.bottomsheet.core.RateBottomSheetManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.nordelor.sounds.yeni.databinding.ActivityMainBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.SuggestionsModel;
import com.nordelor.sounds.yeni.player.MusicSelectListener;
import com.nordelor.sounds.yeni.player.PlayerBuilder;
import com.nordelor.sounds.yeni.player.PlayerConstants;
import com.nordelor.sounds.yeni.player.PlayerListener;
import com.nordelor.sounds.yeni.player.PlayerManager;
import com.nordelor.sounds.yeni.ui.contactus.ContactUsActivity;
import com.nordelor.sounds.yeni.ui.splash.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.onesignal.OneSignal;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2rx.RxFetch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, MusicSelectListener,
        PlayerListener, SeekBar.OnSeekBarChangeListener, NavigationView.OnNavigationItemSelectedListener, FetchListener {
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.nordelor.sounds.yeni.PlayNewAudio";
    /**
     * Built in onCreate with this activity as both context and listener; the player manager it
     * creates is read back only in onPrepared.
     */
    private PlayerBuilder playerBuilder;
    /**
     * Null from onCreate until onPrepared fires, so any click or observer that runs earlier must
     * guard against null or catch the exception.
     */
    private PlayerManager playerManager;

    private AppBarConfiguration mAppBarConfiguration;
    private ActivityMainBinding binding;
    SearchView searchView;
    MainViewModel mainViewModel;
    MenuItem searchMenuItem;
    /**
     * Drives the SearchView suggestion dropdown; its cursor is swapped by the suggestion observer
     * and by onQueryTextChange, never edited in place.
     */
    CursorAdapter simpleCursorAdapter;
    /**
     * Rebuilt in the same order as the rows of the suggestion cursor, so a dropdown position
     * indexes the matching string in onSuggestionClick.
     */
    List<String> suggestionList;
    FrameLayout bannerContainer;
    AdView mAdView;
    DrawerLayout drawerLayout;
    RxFetch rxFetch;

    /**
     * Static, so it outlives this activity and is shared by every instance; the sound-list
     * observer swaps in the ViewModel's list reference, and the sound-played observer reads it as
     * the queue to play.
     */
    static List<MediaModel> soundModels = new ArrayList<>();


    ImageButton btnRemoteControl;
    ImageButton btnPrev;
    ImageButton btnClose;
    ImageButton btnNext;
    ImageButton btnRepeat;
    ImageButton btnShuffle;
    TextView txtTitle;
    TextView txtDesc;
    TextView txtDuration;
    TextView txtCurrentDuration;
    ImageView imgLogo;
    SeekBar seekBar;
    LinearLayout playerLayout;
    ProgressBar playerProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener added here is removed in onDestroy; without that removal the download
        // manager would keep calling a destroyed activity.
        rxFetch=MuzzoDownloadManager.getRxFetch(this);
        rxFetch.addListener(this);
        // Starts with a null cursor, so no suggestions show until one is supplied; only
        // SUGGEST_COLUMN_TEXT_1 is mapped, into the single text1 view of each row.
        simpleCursorAdapter = new SimpleCursorAdapter(MainActivity.this,
                android.R.layout.simple_list_item_1, null,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1},
                new int[]{android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // This static field holds a reference to this activity, so playQueue and addToQueue calls
        // from elsewhere reach it until another instance replaces it or it is destroyed.
        PlayerConstants.musicSelectListener = this;
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
         // Preparation happens asynchronously; the manager becomes available when onPrepared is
         // called back on this activity.
         playerBuilder=new PlayerBuilder(this,this);
        btnRemoteControl = binding.appBarMain.contentMain.btnRemoteControl;
        btnPrev = binding.appBarMain.contentMain.btnPrev;
        btnClose = binding.appBarMain.contentMain.btnClose;
        btnNext = binding.appBarMain.contentMain.btnNext;
        btnRepeat = binding.appBarMain.contentMain.btnRepeat;
        btnShuffle = binding.appBarMain.contentMain.btnShuffle;
        txtTitle = binding.appBarMain.contentMain.txtTitle;
        txtDesc = binding.appBarMain.contentMain.txtDesc;
        txtDuration = binding.appBarMain.contentMain.txtDuration;
        txtCurrentDuration = binding.appBarMain.contentMain.txtCurrentDuration;
        imgLogo = binding.appBarMain.contentMain.imgLogo;
        seekBar = binding.appBarMain.contentMain.seekBar;
        playerLayout = binding.appBarMain.contentMain.playerLayout;
        playerProgressBar = binding.appBarMain.contentMain.playerProgressBar;
        bannerContainer = binding.appBarMain.contentMain.bannerContainer;
        // onPositionChanged detaches and reattaches this listener around programmatic progress
        // updates so they do not trigger a seek.
        seekBar.setOnSeekBarChangeListener(this);
        // Scoped to this activity, so the LiveData observed below survives configuration changes
        // together with the ViewModel.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        setSupportActionBar(binding.appBarMain.toolbar);

        // Ignored until the player is prepared and holds a current track, so an early tap cannot
        // hit a null manager.
        btnRemoteControl.setOnClickListener(view -> {
            if (playerManager != null && playerManager.getCurrentMusic() != null) {
                playerManager.playPause();
            }
        });

        // The stop happens as the slide-down animation starts and the layout is hidden only when
        // it ends; the navigation bar is recolored last because its color depends on the player's
        // visibility.
        btnClose.setOnClickListener(view -> {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(
                    MainActivity.this, R.anim.bottom_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Swallows the exception thrown when the close button is tapped before the
                    // player is prepared.
                    try {
                        playerManager.stopMediaPlayer();
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playerLayout.setVisibility(View.GONE);
                    setNavigationBarStyle();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            playerLayout.startAnimation(animation);
        });

        // After switching track the views are refreshed from the new current item, since the
        // previous/next calls do not update them.
        btnPrev.setOnClickListener(view -> {
            playerManager.playPrev();
            soundSelected(playerManager.getCurrentMusic());
        });

        btnNext.setOnClickListener(view -> {
            playerManager.playNext();
            soundSelected(playerManager.getCurrentMusic());
        });


        // setPlayerStyle first restores the base tint on every control, clearing the yellow
        // filter, and the yellow filter is applied again only when the mode is turned on.
        btnRepeat.setOnClickListener(view -> {
            setPlayerStyle();
            if (playerManager != null && playerManager.getPlayerQueue() != null) {
                if (playerManager.getPlayerQueue().isRepeat()) {
                    btnRepeat.setImageResource(R.drawable.ic_controls_repeat);
                    playerManager.getPlayerQueue().setRepeat(false);
                } else {
                    btnRepeat.setImageResource(R.drawable.ic_controls_repeat_one);
                    btnRepeat.setColorFilter(ContextCompat.getColor(this, R.color.yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
                    playerManager.getPlayerQueue().setRepeat(true);
                }
                // Re-derives both the repeat and the shuffle icons from the queue state, so the
                // icons always reflect the flags just set.
                stateChange();
            }

        });
        // Same toggle scheme as repeat: the base tint is restored first and yellow is added only
        // for the on state.
        btnShuffle.setOnClickListener(view -> {
            if (playerManager != null && playerManager.getPlayerQueue() != null) {
                setPlayerStyle();
                if (playerManager.getPlayerQueue().isShuffle()) {
                    btnShuffle.setImageResource(R.drawable.ic_controls_shuffle);
                    playerManager.getPlayerQueue().setShuffle(false);
                } else {
                    btnShuffle.setImageResource(R.drawable.ic_controls_shuffle_on);
                    btnShuffle.setColorFilter(ContextCompat.getColor(this, R.color.yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
                    playerManager.getPlayerQueue().setShuffle(true);
                }
                stateChange();
            }

        });
        // Replaces the static list with the ViewModel's list reference each time it changes; no
        // copy is made.
        mainViewModel.getSoundList().observe(MainActivity.this, new Observer<List<MediaModel>>() {
            @Override
            public void onChanged(List<MediaModel> soundModelsResolve) {
                soundModels = soundModelsResolve;
            }
        });

        // With a connection, any sound goes straight to the player. Offline, sounds of type
        // ONLINE_STREAM or ONLINE only raise a toast, and other types play as usual. The spinner
        // replaces the play button until onStateChanged reports a new state. Exceptions, such as
        // playerManager being null before onPrepared, are swallowed, so nothing plays.
        mainViewModel.getSoundPlayed().observe(MainActivity.this, new Observer<MediaModel>() {
            @Override

            public void onChanged(MediaModel sound) {
                try {
                    ConnectionDetector cConnection = new ConnectionDetector(getApplicationContext());
                    boolean chkstatus = cConnection.isConnectingToInternet();
                    if (chkstatus) {


                        btnRemoteControl.setVisibility(View.GONE);
                        playerProgressBar.setVisibility(View.VISIBLE);

                        Log.e("DMDMMDMDMD1", "" + soundModels.size());

                        // With no list loaded yet, the spinner has already been shown, but nothing
                        // is handed to the player.
                        if (soundModels != null && !soundModels.isEmpty()) {

                            Log.e("DMDMMDMDMD11", "" + sound.getTitle());

                            // The whole list goes to the player with the chosen sound as its start
                            // point, so next and previous move through the same list.
                            playerManager.setMusicListPlay(soundModels, sound);

                            Log.e("DMDMMDMDMD111", "" + sound.getTitle());

                            soundSelected(sound);

                            Log.e("DMDMMDMDMD1111", "" + sound.getTitle());


                            // Skips the slide-in when the player is already on screen, so choosing
                            // a second sound does not replay the animation.
                            if (playerLayout.getVisibility() != View.VISIBLE) {

                                Log.e("DMDMMDMDMD11111", "" + sound.getTitle());

                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                                playerLayout.startAnimation(animation);
                                playerLayout.setVisibility(View.VISIBLE);
                                setNavigationBarStyle();
                            }
                        }

                    } else {
                        if (sound.getPlayType().equalsIgnoreCase("ONLINE_STREAM") || sound.getPlayType().equalsIgnoreCase("ONLINE")) {
                            Toast.makeText(MainActivity.this, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        } else {
                            btnRemoteControl.setVisibility(View.GONE);
                            playerProgressBar.setVisibility(View.VISIBLE);

                            Log.e("DMDMMDMDMD2", "" + soundModels.size());

                            if (soundModels != null && !soundModels.isEmpty()) {

                                playerManager.setMusicListPlay(soundModels, sound);

                                soundSelected(sound);

                                if (playerLayout.getVisibility() != View.VISIBLE) {
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                                    playerLayout.startAnimation(animation);
                                    playerLayout.setVisibility(View.VISIBLE);
                                    setNavigationBarStyle();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // A true value pauses playback if it is running, hides the player without animation and
        // recolors the navigation bar; false does nothing.
        mainViewModel.getHidePlayer().observe(MainActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean stop) {
                try {
                    // Unboxing a null Boolean here throws, and the outer catch absorbs it.
                    if (stop) {
                        try {
                            if (playerManager.isPlaying()) {
                                playerManager.playPause();
                            }
                        } catch (Exception e) {

                        }
                        playerLayout.setVisibility(View.GONE);
                        setNavigationBarStyle();
                    }
                } catch (Exception e) {

                }
            }
        });

        // Only pauses; the player stays visible so playback can be resumed from the play button.
        mainViewModel.getPauseMusicWhenPlay().observe(MainActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean pause) {
                try {
                    if (pause) {
                        playerManager.pauseMediaPlayer();
                    }
                } catch (Exception e) {

                }
            }
        });

        // The response must be a JSON array whose element 1 is an array of strings. For example
        // ["ab",["abc","abd"]] gives rows (0,"abc") and (1,"abd"). A parse error is logged and the
        // adapter keeps its old cursor.
        mainViewModel.getSuggestionList().observe(MainActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    jsonArray = jsonArray.getJSONArray(1);
                    // Reset before filling so its indices match the new cursor rows exactly.
                    suggestionList = new ArrayList<>();
                    if (jsonArray != null) {
                        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1});
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String temp = jsonArray.getString(i);
                            suggestionList.add(temp);
                            cursor.addRow(new Object[]{i, temp});
                        }
                        // changeCursor also closes the previous cursor.
                        simpleCursorAdapter.changeCursor(cursor);
                    }
                } catch (Exception ex) {
                    Log.e("ExcJsonParsing", "" + ex);
                }
            }
        });

        // Invalidating the menu makes the system call onPrepareOptionsMenu, which empties and
        // collapses the search view.
        mainViewModel.getClearSearch().observe(MainActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean clear) {
                try {
                    if (clear) {
                        invalidateOptionsMenu();
                    }
                } catch (Exception e) {

                }
            }
        });

        drawerLayout = binding.drawerLayout;
        NavigationView navView = binding.navView;

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_privacy, R.id.nav_rate)
                .setOpenableLayout(drawerLayout)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // Setting this listener after setupWithNavController replaces the one NavigationUI
        // installed, so drawer taps are handled only by onNavigationItemSelected and do not
        // navigate automatically.
        navView.setNavigationItemSelectedListener(this);

        // The nav_twitter entry is shown only when ConfigUtils.isEmil returns true for this
        // context.
        if (!ConfigUtils.isEmil(getApplicationContext())) {
            navView.getMenu().findItem(R.id.nav_twitter).setVisible(false);
        }
        // Styling runs once here; the player colors follow the night mode in effect when the
        // activity is created.
        setPlayerStyle();
        setNavigationBarStyle();
        loadBanner();
        initializeAppRate();
        // On Android 13 and later, notifications need a runtime permission, which this prompt
        // requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OneSignal.promptForPushNotifications();
        }
    }


    /**
     * Always returns false, so getDialogTheme always returns 0.
     */
    static boolean isLollipop() {
        return false;
    }

    static int getDialogTheme() {
        if (isLollipop()) {
            return (R.style.AlertDialogTheme);
        } else
            return (0);
    }

    /**
     * Passes fixed thresholds to the rating library (0 install days, 3 launches, remind interval
     * 3) with the ask sheet, later button and close icon turned off. The library then decides
     * whether the sheet appears now.
     */
    private void initializeAppRate() {

        RateBottomSheetManager rateBottomSheetManager = new RateBottomSheetManager(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .setShowAskBottomSheet(false)
                .setShowLaterButton(false)
                .setShowCloseButtonIcon(false)
                .setDebugForceOpenEnable(false);

        rateBottomSheetManager.monitor();
        RateBottomSheet.Companion.showRateBottomSheetIfMeetsConditions(this, null);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.nav_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/home")));

        } else if (item.getItemId() == R.id.nav_contact) {
            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
        } else if (item.getItemId() == R.id.nav_twitter) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://links.example/music/twitter.php")));

        } else if (item.getItemId() == R.id.nav_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nordelor.sounds.yeni")));
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The bar color is the opposite of the theme while the player is showing and matches the theme
     * otherwise. In night mode with the player visible, the bar turns white to match the white
     * player background set by setPlayerStyle; with the player hidden it is black.
     */
    private void setNavigationBarStyle() {
        int currentMode = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        // Must be called after each visibility change of playerLayout, because the color is
        // derived from that visibility at call time.
        if (playerLayout.getVisibility() == View.VISIBLE) {
            switch (currentMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                    break;
            }
        } else {
            switch (currentMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Applies black text and tint on a white background in night mode, and the reverse otherwise.
     * It also wipes any yellow filter on repeat and shuffle, which the toggle handlers rely on.
     */
    private void setPlayerStyle() {
        Log.e("ThemeStyleApply2", "ThemeStyleApply2");
        int currentNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode: the player is drawn light to stand out from the dark theme
                txtTitle.setTextColor(getResources().getColor(R.color.black));
                txtDesc.setTextColor(getResources().getColor(R.color.black));
                txtDuration.setTextColor(getResources().getColor(R.color.black));
                txtCurrentDuration.setTextColor(getResources().getColor(R.color.black));
                btnRemoteControl.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnPrev.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnClose.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnNext.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnRepeat.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnShuffle.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // Light or undefined mode: the player is drawn dark
                txtTitle.setTextColor(getResources().getColor(R.color.white));
                txtDesc.setTextColor(getResources().getColor(R.color.white));
                txtDuration.setTextColor(getResources().getColor(R.color.white));
                txtCurrentDuration.setTextColor(getResources().getColor(R.color.white));
                btnRemoteControl.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnPrev.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnClose.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnNext.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnRepeat.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnShuffle.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Called after preparation and after a queue is supplied; it does nothing unless the player is
     * currently playing. The player slides in and the repeat and shuffle icons are synced only
     * when the layout was GONE; the track details are refreshed in every case.
     */
    private void setPlayerView() {
        setUpPlayerDialog();
        setUpQueueDialog();
        if (playerManager != null && playerManager.isPlaying()) {
            soundSelected(playerManager.getCurrentMusic());
            if (playerLayout.getVisibility() == View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                playerLayout.startAnimation(animation);
                playerLayout.setVisibility(View.VISIBLE);
                btnRemoteControl.setVisibility(View.VISIBLE);
                playerProgressBar.setVisibility(View.GONE);
                if (playerManager != null) {
                    // Assumes the player queue exists once the manager is playing; there is no
                    // separate null check here.
                    if (playerManager.getPlayerQueue().isRepeat()) {
                        btnRepeat.setImageResource(R.drawable.ic_controls_repeat_one);
                    } else {
                        btnRepeat.setImageResource(R.drawable.ic_controls_repeat);
                    }

                    if (playerManager.getPlayerQueue().isShuffle()) {
                        btnShuffle.setImageResource(R.drawable.ic_controls_shuffle_on);
                    } else {
                        btnShuffle.setImageResource(R.drawable.ic_controls_shuffle);
                    }
                }
                setNavigationBarStyle();
            }
            // Runs soundSelected again through onMusicSet, which also sets the play or pause icon
            // from the current state.
            onMusicSet(playerManager.getCurrentMusic());
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    /**
     * Each menu invalidation empties the query, drops focus and collapses the search item, so a
     * clear request from the ViewModel resets the whole search UI.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (searchView != null) {
                searchView.setQuery("", true);
                searchView.clearFocus();
                searchMenuItem.collapseActionView();
            }
        } catch (Exception e) {

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Kept in a field so onPrepareOptionsMenu can collapse it later.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Suggestions are wired only when ConfigUtils.isEmil is true; otherwise the view shows no
        // dropdown.
        if (ConfigUtils.isEmil(getApplicationContext())) {
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

                @Override
                public boolean onSuggestionSelect(int position) {

                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // A tap submits the suggestion and pushes it to both the plain query and the
                    // query LiveData in the ViewModel.
                    searchView.setQuery(suggestionList.get(position), true);
                    mainViewModel.setQuery(suggestionList.get(position));
                    mainViewModel.getQueryLive().setValue(suggestionList.get(position));
                    return true;
                }
            });
            searchView.setSuggestionsAdapter(simpleCursorAdapter);
        }
        // The ViewModel learns of every expand and collapse; returning true lets the action view
        // actually expand or collapse.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                mainViewModel.getSearchExpanded().setValue(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                mainViewModel.getSearchExpanded().setValue(false);
                return true;
            }
        });
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * If ConfigUtils.connection reports false while a network is present, the app restarts at
     * SplashActivity with CLEAR_TOP and NEW_TASK. The query is still lowercased with Turkish
     * rules, so "I" becomes dotless "ı" and "İ" becomes "i", and it is stored in both ViewModel
     * fields. Returning false leaves the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {


        if (!ConfigUtils.connection(getApplicationContext())) {
            if (isNetworkConnected() && internetIsConnected()) {
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        mainViewModel.setQueryLive(s.toLowerCase(new Locale("tr", "TR")));
        mainViewModel.setQuery(s.toLowerCase(new Locale("tr", "TR")));
        return false;
    }

    /**
     * Only checks that an active network exists, not that it reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Suggestions are requested only when ConfigUtils.isEmil is true and the text has at least two
     * characters. For example, "a" sends nothing and "ab" sends a request. When the ViewModel's
     * suggestion flag is off, an empty cursor clears the dropdown instead.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        if (!ConfigUtils.connection(getApplicationContext())) {
            if (isNetworkConnected() && internetIsConnected()) {
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        if (ConfigUtils.isEmil(getApplicationContext())) {
            if (s != null && !s.isEmpty()) {
                if (s.length() > 1) {
                    if (mainViewModel.getSuggestionEnbled().getValue()) {
                        getSearchSuggestionList(s);
                    } else {
                        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1});

                        simpleCursorAdapter.changeCursor(cursor);
                    }

                }
            }
        }
        // With suggestions off, every keystroke updates the query (Turkish lowercasing) for live
        // filtering; with them on, the query changes only on submit or suggestion click.
        if (!mainViewModel.getSuggestionEnbled().getValue()) {
            mainViewModel.setQuery(s.toLowerCase(new Locale("tr", "TR")));
        }
        return false;
    }

    /**
     * Always returns true, so the splash restart depends only on ConfigUtils.connection and
     * isNetworkConnected.
     */
    public boolean internetIsConnected() {
        return true;
    }

    /**
     * Fills the mini player from one item. The button icon reflects isPlaying at call time. Sounds
     * of type AUDIO load their image URL as given, other types are prefixed with Urls.host, and an
     * empty URL shows the launcher icon. Durations are blanked until the next onPositionChanged,
     * and the description is hidden when it is null or empty.
     */
    public void soundSelected(MediaModel sound) {

        btnRemoteControl.setImageResource(playerManager.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);

        // getType and getImageUrl are dereferenced without null checks, so both must be non-null
        // for every item passed here.
        if (sound.getType().equalsIgnoreCase("AUDIO")) {


            if (!sound.getImageUrl().isEmpty()) {
                Glide.with(getApplicationContext())
                        .load(sound.getImageUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                        .error(R.mipmap.ic_launcher)
                        .into(imgLogo);
            } else {
                Glide.with(getApplicationContext())
                        .load(R.mipmap.ic_launcher)
                        .into(imgLogo);
            }

        } else {
            if (!sound.getImageUrl().isEmpty()) {


                Glide.with(getApplicationContext())
                        .load(Urls.host + sound.getImageUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                        .error(R.mipmap.ic_launcher)
                        .into(imgLogo);
            } else {

                Glide.with(getApplicationContext())
                        .load(R.mipmap.ic_launcher)
                        .into(imgLogo);
            }
        }
        txtTitle.setText(sound.getTitle());
        txtDuration.setText("");
        txtCurrentDuration.setText("");
        if (sound.getDesc() != null && !sound.getDesc().isEmpty()) {
            txtDesc.setText(sound.getDesc());
            txtDesc.setVisibility(View.VISIBLE);
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        // The marquee scrolls only when the view is selected and single-line, so all three calls
        // are needed for long titles to scroll.
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);
        txtTitle.setSingleLine(true);


        txtDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtDesc.setSelected(true);
        txtDesc.setSingleLine(true);

    }

    @Override
    public void playQueue(List<MediaModel> musicList) {
        if (musicList.size() > 0) {
            Log.e("Aueeeeee", "" + musicList.size());
            if (playerManager != null) {
                playerManager.setMusicList(musicList);
            }
            setPlayerView();
        }
    }

    @Override
    public void addToQueue(List<MediaModel> music) {
        if (music.size() > 0) {
            if (playerManager != null && playerManager.isPlaying()) {
                playerManager.addMusicQueue(music);
            } else {
                if (playerManager != null) {
                    playerManager.setMusicList(music);
                }
            }
            setPlayerView();
        }
    }

    @Override
    public void setShuffleMode(boolean shuffle) {
        playerManager.getPlayerQueue().setShuffle(shuffle);
    }

    private void setUpPlayerDialog() {

    }

    private void setUpQueueDialog() {

    }

    /**
     * Sets only the icons from the queue flags; the tint is left as the toggle handlers or
     * setPlayerStyle set it.
     */
    private void stateChange() {
        if (playerManager != null) {
            if (playerManager.getPlayerQueue().isRepeat()) {
                btnRepeat.setImageResource(R.drawable.ic_controls_repeat_one);
            } else {
                btnRepeat.setImageResource(R.drawable.ic_controls_repeat);
            }
            if (playerManager.getPlayerQueue().isShuffle()) {
                btnShuffle.setImageResource(R.drawable.ic_controls_shuffle_on);
            } else {
                btnShuffle.setImageResource(R.drawable.ic_controls_shuffle);
            }

        }
    }

    @Override
    public void onPrepared() {
        playerManager =   playerBuilder.getPlayerManager();
        setPlayerView();
    }

    @Override
    public void onStateChanged(int state) {
        Log.e("Ouuueeeee", "" + state);
        // PLAYING and RESUMED show the pause icon, PAUSED shows the play icon, INVALID hides the
        // player, and BUFFERING or any other value shows the spinner. Only PLAYING also refreshes
        // the track and slides the player in.
        if (state == PlayerListener.State.PLAYING) {
            soundSelected(playerManager.getCurrentMusic());
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_pause_24);
            if (playerLayout.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                playerLayout.startAnimation(animation);
                playerLayout.setVisibility(View.VISIBLE);
                setNavigationBarStyle();
            }
            btnRemoteControl.setVisibility(View.VISIBLE);
            playerProgressBar.setVisibility(View.GONE);
        } else if (state == PlayerListener.State.PAUSED) {
            btnRemoteControl.setVisibility(View.VISIBLE);
            playerProgressBar.setVisibility(View.GONE);
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        } else if (state == PlayerListener.State.BUFFERING) {
            btnRemoteControl.setVisibility(View.GONE);
            playerProgressBar.setVisibility(View.VISIBLE);
        } else if (state == PlayerListener.State.INVALID) {
            // INVALID hides the player at once, without the slide-down animation used by the close
            // button.
            playerLayout.setVisibility(View.GONE);
            setNavigationBarStyle();
        } else if (state == PlayerListener.State.RESUMED) {
            btnRemoteControl.setVisibility(View.VISIBLE);
            playerProgressBar.setVisibility(View.GONE);
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            btnRemoteControl.setVisibility(View.GONE);
            playerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlaybackCompleted() {

    }

    /**
     * Durations come from the manager rather than the argument and are shown as minutes and
     * leftover seconds. For example, 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, shown as
     * "03:05". Minutes do not wrap into hours, so 3725000 ms shows "62:05". The seek bar's
     * progress is set to the reported position cast to int.
     */
    @Override
    public void onPositionChanged(long position) {
        try {
            long totalDuration = playerManager.getDuration();
            long currentDuration = playerManager.getCurrentPosition();

            txtDuration.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(totalDuration),
                    TimeUnit.MILLISECONDS.toSeconds(totalDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration))));


            txtCurrentDuration.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                    TimeUnit.MILLISECONDS.toSeconds(currentDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))));
            // Detaching the listener keeps this programmatic update from reaching
            // onProgressChanged and seeking the player back to a computed position.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress((int) position);
            seekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {

        }

    }


    @Override
    public void onMusicSet(MediaModel musicModel) {
        soundSelected(musicModel);
        if (playerManager != null && playerManager.isPlaying()) {
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    @Override
    public void onRelease() {
        playerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            long totalDuration = playerManager.getDuration();
            long currentDuration = totalDuration * progress / 100;
            playerManager.seekTo((int) currentDuration);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a new client for every request, with body logging, no cache and 30 second timeouts,
     * and sends the request asynchronously. The callback runs on a background thread, hence
     * postValue rather than setValue. A failure is only logged, and the current suggestions stay
     * as they are.
     */
    public void getSearchSuggestionList(String query) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();


        Request.Builder builder = new Request.Builder();
        builder.url(Urls.getSuggestionsUrl(query));
        okHttpClient.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("getSearchSuggestionList", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read as one string and parsed later by the suggestion
                    // observer on the main thread.
                    String responseString = response.body().string();
                    Log.e("getSearchSuggestionList", "" + responseString);
                    {

                        mainViewModel.getSuggestionList().postValue(responseString);
                    }
                } catch (Exception e) {
                    Log.e("getSearchSuggestionLt2", "" + e);
                }
            }
        });
    }

    private void initSuggestions() {
        new GsonBuilder()
                .registerTypeAdapterFactory(new SuggestionsModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rxFetch.removeListener(this);
        if (PlayerConstants.musicSelectListener == this) {
            PlayerConstants.musicSelectListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes true on every resume, including the first one after onCreate.
        mainViewModel.getOnResume().setValue(true);
    }

    /**
     * When the banner config is active, a new AdView replaces whatever the container held, gets
     * the configured unit id and the fixed BANNER size, and starts loading. Otherwise the
     * container is hidden and no ad is requested.
     */
    private void loadBanner() {
        if (ConfigUtils.getBannerAds(getApplicationContext()).isActive()) {
            mAdView = new AdView(this);

            mAdView.setAdUnitId(ConfigUtils.getBannerAds(getApplicationContext()).getUnit_id());

            bannerContainer.removeAllViews();
            bannerContainer.addView(mAdView);

            AdSize adSize = AdSize.BANNER;
            mAdView.setAdSize(adSize);

            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Of the download callbacks, only onCompleted does anything; the others exist to satisfy
     * FetchListener.
     */
    @Override
    public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {

    }

    @Override
    public void onWaitingNetwork(@NonNull Download download) {

    }

    @Override
    public void onCompleted(@NonNull Download download) {

        // Uses the "title" extra for the message when it is present and the download's file path
        // otherwise.
        Snackbar.make(binding.getRoot(), download.getExtras().getString("title",download.getFile())+" "+getString(R.string.fileDownloaded), Snackbar.LENGTH_SHORT).show();

    }

    @Override
    public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @androidx.annotation.Nullable Throwable throwable) {

    }

    @Override
    public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

    }

    @Override
    public void onPaused(@NonNull Download download) {

    }

    @Override
    public void onResumed(@NonNull Download download) {

    }

    @Override
    public void onCancelled(@NonNull Download download) {

    }

    @Override
    public void onRemoved(@NonNull Download download) {

    }

    @Override
    public void onDeleted(@NonNull Download download) {

    }

    @Override
    public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

    }

    @Override
    public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {

    }

    @Override
    public void onAdded(@NonNull Download download) {

    }
}
