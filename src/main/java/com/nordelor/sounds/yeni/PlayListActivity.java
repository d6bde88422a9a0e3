/*
 * Shows one stored playlist, loaded from the local database, as a list whose items can be played
 * through a bottom player panel, filtered by search, removed from the playlist, deleted as files,
 * or have their path copied. A tap first checks that the file is still there, then puts the
 * playlist and the chosen item into MainViewModel LiveData, and observers registered in onCreate
 * pass them to the PlayerManager and slide the panel in. The PlayerManager exists only after
 * PlayerBuilder calls onPrepared, so many handlers check it for null or wrap their calls in try
 * blocks. Player callbacks then drive the panel: state changes swap the play button and the
 * spinner, and position updates fill the time labels and the seek bar. The navigation bar colour
 * depends on both panel visibility and night mode, so most places that show or hide the panel call
 * setNavigationBarStyle afterwards.
 */
package com.nordelor.sounds.yeni;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anggrayudi.storage.media.MediaFile;
import com.anggrayudi.storage.media.MediaStoreCompat;
import com.anggrayudi.storage.media.MediaType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.nordelor.sounds.yeni.databinding.ActivityPlayListBinding;
import com.nordelor.sounds.yeni.databinding.StateLoadingBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;
import com.nordelor.sounds.yeni.models.SuggestionsModel;
import com.nordelor.sounds.yeni.player.MusicSelectListener;
import com.nordelor.sounds.yeni.player.PlayerBuilder;
import com.nordelor.sounds.yeni.player.PlayerConstants;
import com.nordelor.sounds.yeni.player.PlayerListener;
import com.nordelor.sounds.yeni.player.PlayerManager;
import com.nordelor.sounds.yeni.playlistdetail.PlaylistAudiosRVAdapter;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Acts as the listener for five sources: music-select requests, player events, the seek bar, list
 * item actions and the search box. Each callback works on the same player panel views and the same
 * playerManager field.
 */
public class PlayListActivity extends AppCompatActivity implements MusicSelectListener, PlayerListener, SeekBar.OnSeekBarChangeListener, PlaylistAudiosRVAdapter.OnItemListener, SearchView.OnQueryTextListener {
    /**
     * Static, so it is shared by every instance and outlives this activity. The getSoundList
     * observer replaces it, and the getSoundPlayed observer passes it to the player as the queue.
     * The list must therefore be set before an item is played.
     */
    static List<MediaModel> soundModels = new ArrayList<>();
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.nordelor.sounds.yeni.PlayNewAudio";
    private AppBarConfiguration mAppBarConfiguration;
    MainViewModel mainViewModel;
    LCEERecyclerView recyclerView;
    PlaylistAudiosRVAdapter audiosRVAdapter;

    private PlayerBuilder playerBuilder;
    ImageButton btnRemoteControl, btnClose, btnNext, btnPrev, btnShuffle, btnRepeat;
    TextView txtTitle, txtDesc, txtDuration, txtCurrentDuration;
    ProgressBar playerProgressBar;
    ImageView imgLogo;
    SeekBar seekBar;
    LinearLayout playerLayout;
    /**
     * Null until the first database emission in loadData. Its mediaModels list object is also
     * passed to the adapter and to getSoundList, and the removal dialogs change that list in
     * place.
     */
    PlaylistModelWithMediaModels playlistModelWithMediaModels;
    /**
     * Key for the playlist query. It is 0 when the launching intent has no "playListId" extra.
     */
    int playListId;
    StateLoadingBinding stateLoading;
    MenuItem searchMenuItem;
    SearchView searchView;
    private ActivityPlayListBinding binding;

    FrameLayout bannerContainer;
    AdView mAdView;

    DrawerLayout drawerLayout;

    /**
     * Stays null until onPrepared assigns it from playerBuilder. Code that can run earlier has to
     * allow for that.
     */
    private PlayerManager playerManager;

    /**
     * Syncs the repeat and shuffle icons with the flags actually stored in the player queue. For
     * example, a queue with repeat=true and shuffle=false shows repeat_one and the plain shuffle
     * icon. It does nothing before the player is prepared.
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
    protected void onCreate(Bundle savedInstanceState) {
        // The window layout flag is set before super.onCreate and setContentView, so it already
        // applies when the content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, and a missing name gives a null title at setTitle below.
        playListId = getIntent().getIntExtra("playListId", 0);
        String playListName = getIntent().getStringExtra("playListName");
        // Static hook: the most recently created instance receives music-select callbacks until it
        // is destroyed.
        PlayerConstants.musicSelectListener = this;
        binding = ActivityPlayListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Passes this activity as both context and PlayerListener. The PlayerManager is not
        // returned here; onPrepared fetches it later.
        playerBuilder = new PlayerBuilder(this, this);
        stateLoading = binding.stateLoading;
        // The loading layout stays visible until loadData's subscriber hides it on the first
        // result.
        stateLoading.loadingLayout.setVisibility(View.VISIBLE);
        recyclerView = binding.recyclerView;
        btnRemoteControl = binding.btnRemoteControl;
        btnPrev = binding.btnPrev;
        btnClose = binding.btnClose;
        btnNext = binding.btnNext;
        btnRepeat = binding.btnRepeat;
        btnShuffle = binding.btnShuffle;
        txtTitle = binding.txtTitle;
        txtDesc = binding.txtDesc;
        txtDuration = binding.txtDuration;
        txtCurrentDuration = binding.txtCurrentDuration;
        imgLogo = binding.imgLogo;
        seekBar = binding.seekBar;
        playerLayout = binding.playerLayout;
        playerProgressBar = binding.playerProgressBar;
        bannerContainer = binding.bannerContainer;

        // onPositionChanged detaches and reattaches this listener around each programmatic
        // progress update.
        seekBar.setOnSeekBarChangeListener(this);
        mainViewModel = new ViewModelProvider(PlayListActivity.this).get(MainViewModel.class);

        setSupportActionBar(binding.toolbar);
        setTitle(playListName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Toggles playback only when a track is loaded. Before onPrepared, or with nothing set,
        // the tap is ignored.
        btnRemoteControl.setOnClickListener(view -> {
            if (playerManager != null && playerManager.getCurrentMusic() != null) {
                playerManager.playPause();
            }
        });
        // Stops playback when the slide-down starts but hides the panel only when it ends, so the
        // panel stays visible while it animates. The navigation bar is restyled after GONE because
        // setNavigationBarStyle reads the panel's visibility. An exception from stopMediaPlayer,
        // such as a null manager, is swallowed so the panel still closes.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(PlayListActivity.this, R.anim.bottom_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        try {
                            playerManager.stopMediaPlayer();
                        } catch (Exception e) {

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
            }
        });
        btnPrev.setOnClickListener(view -> playerManager.playPrev());
        btnNext.setOnClickListener(view -> playerManager.playNext());
        // Flips the repeat flag and sets the matching icon. stateChange then re-reads the flag, so
        // the icon always ends up matching the queue, for example repeat false→true shows
        // repeat_one.
        btnRepeat.setOnClickListener(view -> {
            if (playerManager != null && playerManager.getPlayerQueue() != null) {
                if (playerManager.getPlayerQueue().isRepeat()) {
                    btnRepeat.setImageResource(R.drawable.ic_controls_repeat);
                    playerManager.getPlayerQueue().setRepeat(false);
                } else {
                    btnRepeat.setImageResource(R.drawable.ic_controls_repeat_one);
                    playerManager.getPlayerQueue().setRepeat(true);
                }
                stateChange();
            }
        });
        // Same toggle pattern as repeat: flip the flag, set the icon, then confirm it through
        // stateChange.
        btnShuffle.setOnClickListener(view -> {
            if (playerManager != null && playerManager.getPlayerQueue() != null) {
                if (playerManager.getPlayerQueue().isShuffle()) {
                    btnShuffle.setImageResource(R.drawable.ic_controls_shuffle);
                    playerManager.getPlayerQueue().setShuffle(false);
                } else {
                    btnShuffle.setImageResource(R.drawable.ic_controls_shuffle_on);
                    playerManager.getPlayerQueue().setShuffle(true);
                }
                stateChange();
            }
        });

        // Keeps the static queue copy current. Because a started activity receives setValue
        // synchronously, onItemClick's two setValue calls update this before the play observer
        // below runs.
        mainViewModel.getSoundList().observe(PlayListActivity.this, new Observer<List<MediaModel>>() {
            @Override
            public void onChanged(List<MediaModel> soundModelList) {
                soundModels = soundModelList;
            }
        });
        // Plays the chosen item against the static queue. When online every item is played. When
        // offline, ONLINE and ONLINE_STREAM items (compared case-insensitively) only show a toast,
        // and other types play as usual. The spinner replaces the play button until onStateChanged
        // reports a state. Nothing plays if the queue is null or empty. Any exception, for example
        // from a null playerManager, is swallowed.
        mainViewModel.getSoundPlayed().observe(PlayListActivity.this, new Observer<MediaModel>() {
            @Override
            public void onChanged(MediaModel soundModel) {
                try {
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        btnRemoteControl.setVisibility(View.GONE);
                        playerProgressBar.setVisibility(View.VISIBLE);
                        if (soundModels != null && !soundModels.isEmpty()) {
                            playerManager.setMusicListPlay(soundModels, soundModel);
                            soundSelected(soundModel);
                            // The slide-in runs only when the panel is hidden, so choosing a new
                            // item while the panel is open does not restart the animation.
                            if (playerLayout.getVisibility() != View.VISIBLE) {
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                                playerLayout.startAnimation(animation);
                                playerLayout.setVisibility(View.VISIBLE);
                                setNavigationBarStyle();
                            }
                        }
                    } else {
                        if (soundModel.getPlayType().equalsIgnoreCase("ONLINE_STREAM") || soundModel.getPlayType().equalsIgnoreCase("ONLINE")) {
                            Toast.makeText(PlayListActivity.this, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        } else {
                            btnRemoteControl.setVisibility(View.GONE);
                            playerProgressBar.setVisibility(View.VISIBLE);
                            if (soundModels != null && !soundModels.isEmpty()) {
                                playerManager.setMusicListPlay(soundModels, soundModel);
                                soundSelected(soundModel);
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
        // Pauses only if something is playing, then hides the player at once, with no animation,
        // and restyles the navigation bar. A null Boolean fails on unboxing and is swallowed by the
        // outer catch.
        mainViewModel.getHidePlayer().observe(PlayListActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hide) {
                try {
                    if (hide) {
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
        // Pauses playback whenever true is posted. The removal dialogs post it before changing the
        // list. A false value or a null manager does nothing.
        mainViewModel.getPauseMusicWhenPlay().observe(this, new Observer<Boolean>() {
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


        // Styling comes first because setNavigationBarStyle reads the panel visibility the layout
        // starts with. Loading data comes last, once the views are wired.
        setPlayerStyle();
        setNavigationBarStyle();
        loadBanner();
        loadData();
    }


    /**
     * Queries the playlist with its media on the RxJava io scheduler and handles results on the
     * main thread. Each emission hides the loading view and rebuilds the layout manager and
     * adapter. The adapter starts with an empty list and then receives the playlist's mediaModels
     * list object.
     */
    public void loadData() {
        TapSoundApp.getInstance()
                .getDatabase()
                .mediaDao()
                .getPlaylistWithSongsById(playListId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlistModelWithMediaModels -> {
                    stateLoading.loadingLayout.setVisibility(View.GONE);
                    this.playlistModelWithMediaModels = playlistModelWithMediaModels;
                    recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(PlayListActivity.this, LinearLayoutManager.VERTICAL, false));
                    audiosRVAdapter = new PlaylistAudiosRVAdapter(getApplicationContext(), recyclerView.getRecyclerView(), new ArrayList<>());
                    recyclerView.getRecyclerView().setAdapter(audiosRVAdapter);
                    audiosRVAdapter.setOnItemListener(this);
                    audiosRVAdapter.setmValues(this.playlistModelWithMediaModels.mediaModels);
                });
    }

    /**
     * Picks the navigation bar colour from panel visibility and night mode. With the panel visible
     * it matches the panel background set in setPlayerStyle: white at night, black by day. With
     * the panel hidden the colours are reversed. An undefined mode is treated as day.
     */
    private void setNavigationBarStyle() {
        // Masking uiMode keeps only the night bits, so other uiMode flags cannot make the switch
        // miss every case.
        int currentNightMode = PlayListActivity.this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (playerLayout.getVisibility() == View.VISIBLE) {
            switch (currentNightMode) {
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
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
                    break;
            }
        }

    }

    /**
     * Inverts the panel against the system theme. At night the panel is white with black text and
     * icons. By day, or when the mode is undefined, it is black with white ones. MULTIPLY tints
     * the button icons with the chosen colour.
     */
    private void setPlayerStyle() {
        Log.e("ThemeStyleApply2", "ThemeStyleApply2");
        int currentNightMode = PlayListActivity.this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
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
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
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
     * Restores the panel for a track that is already playing. It does nothing unless the player
     * exists and is playing. The slide-in runs only from GONE, and repeat icon state and the
     * navigation bar are refreshed with it. onMusicSet then sets the title and the play or pause
     * icon whether or not the panel was shown before.
     */
    private void setPlayerView() {
        if (playerManager != null && playerManager.isPlaying()) {
            soundSelected(playerManager.getCurrentMusic());
            if (playerLayout.getVisibility() == View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(PlayListActivity.this, R.anim.bottom_up);
                playerLayout.startAnimation(animation);
                playerLayout.setVisibility(View.VISIBLE);
                btnRemoteControl.setVisibility(View.VISIBLE);
                playerProgressBar.setVisibility(View.GONE);
                if (playerManager != null) {
                    if (playerManager.getPlayerQueue().isRepeat()) {
                        btnRepeat.setImageResource(R.drawable.ic_controls_repeat_one);
                    } else {
                        btnRepeat.setImageResource(R.drawable.ic_controls_repeat);
                    }
                }
                setNavigationBarStyle();
            }
            onMusicSet(playerManager.getCurrentMusic());
        }
    }


    /**
     * Fills the panel from one item. The play or pause icon follows isPlaying. Items of type
     * "AUDIO" load their image URL as stored, while other types have Urls.host put in front of it.
     * An empty URL shows the launcher icon, which Glide also shows on load failure. Both time
     * labels are cleared until the next onPositionChanged fills them.
     */
    public void soundSelected(MediaModel mediaModel) {
        btnRemoteControl.setImageResource(playerManager.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        if (mediaModel.getType().equalsIgnoreCase("AUDIO")) {
            if (!mediaModel.getImageUrl().isEmpty()) {
                Glide.with(getApplicationContext()).load(mediaModel.getImageUrl()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).error(R.mipmap.ic_launcher).into(imgLogo);
            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(imgLogo);
            }
        } else {
            if (!mediaModel.getImageUrl().isEmpty()) {
                Glide.with(getApplicationContext()).load(Urls.host + mediaModel.getImageUrl()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).error(R.mipmap.ic_launcher).into(imgLogo);
            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(imgLogo);
            }
        }
        txtTitle.setText(mediaModel.getTitle());
        txtDuration.setText("");
        txtCurrentDuration.setText("");
        if (mediaModel.getDesc() != null && !mediaModel.getDesc().isEmpty()) {
            txtDesc.setText(mediaModel.getDesc());
            txtDesc.setVisibility(View.VISIBLE);
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        // A marquee scrolls only on a single-line TextView that is selected, so all three settings
        // are needed for long titles to scroll.
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);
        txtTitle.setSingleLine(true);

        txtDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtDesc.setSelected(true);
        txtDesc.setSingleLine(true);


    }


    /**
     * A queue request through the static listener. An empty list is ignored. The list is given to
     * the player if it exists, and then the panel is shown if something is already playing.
     */
    @Override
    public void playQueue(List<MediaModel> music) {
        if (!music.isEmpty()) {
            Log.e("Aueeeeee", "" + music.size());
            if (playerManager != null) {
                playerManager.setMusicList(music);
            }
            setPlayerView();
        }

    }

    /**
     * Appends to the running queue while playing. Otherwise it replaces the queue, so adding to an
     * idle player works like starting a new queue. An empty list is ignored.
     */
    @Override
    public void addToQueue(List<MediaModel> music) {
        if (!music.isEmpty()) {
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
    public void setShuffleMode(boolean shuffleOn) {
        playerManager.getPlayerQueue().setShuffle(shuffleOn);

    }


    /**
     * The first point where playerManager is non-null. setPlayerView then shows the panel at once
     * if the player is already playing.
     */
    @Override
    public void onPrepared() {
        playerManager = playerBuilder.getPlayerManager();
        setPlayerView();

    }

    /**
     * Fetches search suggestions asynchronously with a new OkHttp client per call, using 30-second
     * timeouts and no cache. A network failure is only logged. A successful body is posted raw, as
     * a string, to getSuggestionList.
     */
    public void getSearchSuggestionList(String search) {

        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level writes full request and response bodies to the log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient client = new OkHttpClient.Builder()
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
        builder = builder.url(Urls.getSuggestionsUrl(search));
        Request request = builder.get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("getSearchSuggestionList", "" + e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    Log.e("getSearchSuggestionList", "" + data);
                    // postValue is used because OkHttp runs this callback on a background thread,
                    // and LiveData.setValue there would throw.
                    mainViewModel.getSuggestionList().postValue(data);

                } catch (Exception e) {
                    Log.e("getSearchSuggestionLt2", "" + e);

                }
            }
        });
    }

    private void initSuggestions() {
        new GsonBuilder().registerTypeAdapterFactory(new SuggestionsModel());
    }


    /**
     * Maps player states onto the UI. PLAYING shows the current item with a pause icon and slides
     * the player in. PAUSED shows a play icon, and RESUMED shows a pause icon. INVALID hides the
     * player. BUFFERING and any unlisted state show the spinner in place of the button.
     */
    @Override
    public void onStateChanged(int state) {
        Log.e("Ouuueeeee", "" + state);

        if (state == PlayerListener.State.PLAYING) {
            soundSelected(playerManager.getCurrentMusic());
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_pause_24);
            // Checking visibility first means repeated PLAYING reports do not restart the slide-in
            // each time.
            if (playerLayout.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(PlayListActivity.this, R.anim.bottom_up);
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
            // INVALID hides the panel at once, with no animation.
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
     * Redraws both time labels from the manager's duration and current position, then moves the
     * seek bar. Any exception, for example before onPrepared, leaves the previous text in place.
     */
    @Override
    public void onPositionChanged(long position) {
        try {
            long duration = playerManager.getDuration();
            long pos = playerManager.getCurrentPosition();
            // Formats milliseconds as minutes:seconds, with minutes not capped at 60. For example
            // 125000 ms gives 2 min and 125−120=5 s, shown as "02:05", and 3725000 ms shows
            // "62:05".
            txtDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
            txtCurrentDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(pos), TimeUnit.MILLISECONDS.toSeconds(pos) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(pos))));
            // The listener is detached so this programmatic update does not reach
            // onProgressChanged, which would seek the player to the position it is just reporting.
            seekBar.setOnSeekBarChangeListener(null);
            // onProgressChanged reads progress as hundredths of the duration. The long position is
            // cast to int for the seek bar.
            seekBar.setProgress((int) position);
            seekBar.setOnSeekBarChangeListener(this);

        } catch (Exception e) {
        }
    }

    /**
     * Shows the newly set item and picks the button icon from isPlaying, with a null manager
     * counting as not playing.
     */
    @Override
    public void onMusicSet(MediaModel mediaModel) {
        soundSelected(mediaModel);
        if (playerManager != null && playerManager.isPlaying()) {
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            btnRemoteControl.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    @Override
    public void onRelease() {

        // Hides the panel at once, with no animation, when the player is released.
        playerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Converts the seek bar's 0–100 progress to a position in milliseconds. For example, a
     * duration of 200000 and progress 25 give 200000*25/100 = 50000. Multiplying before dividing
     * keeps precision, since 25/100 in integer math would be 0. Errors, such as a null manager,
     * are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            long time = (playerManager.getDuration() * progress) / 100;
            playerManager.seekTo((int) time);
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hook only if it still points here, so a newer instance that registered
        // itself in its own onCreate stays registered.
        if (PlayerConstants.musicSelectListener == this) {
            PlayerConstants.musicSelectListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts true on every resume, so observers of getOnResume run each time the activity comes
        // back to the foreground.
        mainViewModel.getOnResume().setValue(true);
    }


    /**
     * Shows a banner only when the stored config marks it active, using that config's unit id. The
     * container is cleared first so a repeated call does not stack ad views. Ad size and unit id
     * are set before loadAd, which needs both. When inactive, the container is hidden.
     */
    private void loadBanner() {
        if (ConfigUtils.getBannerAds(getApplicationContext()).isActive()) {
            mAdView = new AdView(PlayListActivity.this);
            mAdView.setAdUnitId(ConfigUtils.getBannerAds(getApplicationContext()).getUnit_id());
            bannerContainer.removeAllViews();
            bannerContainer.addView(mAdView);
            mAdView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The action view is cast to the androidx SearchView, so the menu item must declare that
        // class. Query callbacks then come to this activity.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow works the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On Android Q and later, the last path segment of the stored path is used as a MediaStore
     * audio id to show an absolute path. Older versions show the stored path. The clipboard
     * receives the path that the dialog shows.
     */
    private void showClipboardDialog(MediaModel soundModel) {

        // Inflated without a parent because the dialog supplies the container when setView
        // attaches it.
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_clipboard, null);
        AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(PlayListActivity.this);
        alertDialogBuilder.setView(dialogView);
        TextView tvTitle = dialogView.findViewById(R.id.userInputDialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaFile mediaFile = MediaStoreCompat.fromMediaId(getApplicationContext(), MediaType.AUDIO, Uri.parse(soundModel.getFilePath()).getLastPathSegment());
            tvTitle.setText(mediaFile.getAbsolutePath());
        } else {
            tvTitle.setText(soundModel.getFilePath());
        }
        alertDialogBuilder.setCancelable(true).setPositiveButton(
                        getString(R.string.copyToClipboard),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                Snackbar.make(binding.getRoot(), getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", tvTitle.getText());
                                clipboard.setPrimaryClip(clip);
                            }
                        })
                .setNegativeButton(
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();

                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Selecting the view on show starts its marquee, because a marquee scrolls only
                // while its TextView is selected.
                tvTitle.setSelected(true);
            }
        });
        alertDialog.show();

    }


    /**
     * Asks for confirmation and then deletes only the cross-reference row linking this playlist to
     * the item. The media record and file are not touched here. The dialog cannot be dismissed by
     * touching outside, so one of the buttons has to be chosen.
     */
    @Override
    public void removeFromPlaylist(MediaModel item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PlayListActivity.this);
        builder.setTitle(item.getTitle());
        builder.setMessage(R.string.removeFromPlayListMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PlaylistModelMediaModelCrossRef playlistModelMediaModelCrossRef = new PlaylistModelMediaModelCrossRef();
                        playlistModelMediaModelCrossRef.playlistId = playlistModelWithMediaModels.playlistModel.playlistId;
                        playlistModelMediaModelCrossRef.id = item.getId();
                        (TapSoundApp.getInstance()
                                .getDatabase()
                                .mediaDao()).delete(playlistModelMediaModelCrossRef);
                        // Playback is paused before the list changes, because that same list
                        // object may be the queue the player was given.
                        mainViewModel.getPauseMusicWhenPlay().setValue(true);
                        // Items are matched by id with equals, so a different MediaModel instance
                        // with the same id is removed too.
                        for (int i = 0; i < playlistModelWithMediaModels.mediaModels.size(); i++) {
                            if (playlistModelWithMediaModels.mediaModels.get(i).getId().equals(item.getId())) {
                                playlistModelWithMediaModels.mediaModels.remove(i);
                            }
                        }


                        // A null list shows the error view and an empty list shows the empty view.
                        // Otherwise the adapter, the shared sound list and the player panel are
                        // all updated, with the hide signal going to the observer registered in
                        // onCreate.
                        if (playlistModelWithMediaModels.mediaModels == null) {
                            recyclerView.showErrorView(getString(R.string.something_went_wrong));
                        } else {
                            if (playlistModelWithMediaModels.mediaModels.isEmpty()) {
                                recyclerView.showEmptyView(getString(R.string.no_results_found));
                            } else {
                                audiosRVAdapter.setmValues(playlistModelWithMediaModels.mediaModels);
                                audiosRVAdapter.notifyDataSetChanged();
                                mainViewModel.getSoundList().setValue(playlistModelWithMediaModels.mediaModels);
                                mainViewModel.getHidePlayer().setValue(true);
                                recyclerView.showContent();
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Loads an interstitial only when the play-interstitial config is active and
     * ConfigUtils.counterPlay returns true, and shows it as soon as it loads. A load failure only
     * calls the superclass, and exceptions thrown while starting the load are swallowed.
     */
    public void loadInterstitial() {
        if (ConfigUtils.get_ads_play_inter(getApplicationContext()).isActive()) {
            if (ConfigUtils.counterPlay(getApplicationContext())) {
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(getApplicationContext(), ConfigUtils.get_ads_play_inter(getApplicationContext()).getUnit_id(), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                        }
                                    });
                                    interstitialAd.show(PlayListActivity.this);
                                }
                            });
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus. With no focused view it does nothing.
     */
    public void removePhoneKeypad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Plays a tapped item only if its file can be found. On Android Q and later, the last path
     * segment is looked up as a MediaStore audio id. Earlier versions check the path with
     * File.exists. A playable item may trigger an interstitial, and then the playlist and the item
     * are put into LiveData in that order, because the play observer reads the queue set by the
     * first.
     */
    @Override
    public void onItemClick(PlaylistAudiosRVAdapter.ViewHolder holder, String key) {
        removePhoneKeypad();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TapSoundApp.getInstance()
                    .getDatabase()
                    .mediaDao()
                    .getMMeidaByDownloadId(holder.mItem.getDownloadId());
            MediaFile mediaFile = MediaStoreCompat.fromMediaId(getApplicationContext(), MediaType.AUDIO, Uri.parse(holder.mItem.getFilePath()).getLastPathSegment());
            // A missing MediaStore entry means it cannot be played. A found entry can be played
            // unless it has zero length. If the length check throws, it is still treated as
            // playable.
            boolean canPlay = false;
            if (mediaFile != null) {
                canPlay = true;
                try {
                    canPlay = !mediaFile.getHasZeroLength();
                } catch (Exception e) {

                }
            }
            if (canPlay) {
                loadInterstitial();
                mainViewModel.getSoundList().setValue(playlistModelWithMediaModels.mediaModels);
                mainViewModel.getSoundPlayed().setValue(holder.mItem);

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.fileNotFound), Toast.LENGTH_SHORT).show();
            }
        } else {
            File file = new File(holder.mItem.getFilePath());
            if (file.exists()) {
                loadInterstitial();
                mainViewModel.getSoundList().setValue(playlistModelWithMediaModels.mediaModels);
                mainViewModel.getSoundPlayed().setValue(holder.mItem);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.fileNotFound), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Long press has no action here.
     */
    @Override
    public void onItemLongClick(PlaylistAudiosRVAdapter.ViewHolder holder, int pos) {

    }

    @Override
    public void onCopyToClipboard(MediaModel mediaModel) {
        showClipboardDialog(mediaModel);

    }

    /**
     * Asks for confirmation and then removes the item's file. It cancels its download, deletes the
     * MediaStore audio entry (logging the result) and calls MuzzoDownloadManager.delete. Each step
     * has its own try block, so a failure in one still lets the later steps run. The in-memory
     * list and the panel are then updated the same way as in removeFromPlaylist.
     */
    @Override
    public void onItemRemoved(MediaModel item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PlayListActivity.this);
        builder.setTitle(item.getTitle());
        builder.setMessage(R.string.deleteFileMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            MuzzoDownloadManager.cancelDownload(getApplicationContext(), item.getDownload());
                        } catch (Exception e) {

                        }

                        try {
                            Log.e("DeleteMediaStore", (MediaStoreCompat.fromMediaId(getApplicationContext(), MediaType.AUDIO, Uri.parse(item.getFilePath()).getLastPathSegment()).delete()) + "");
                        } catch (Exception e) {
                            Log.e("DeleteMediaStoreExc", "" + e);
                        }
                        try {
                            MuzzoDownloadManager.delete(getApplicationContext(), item);
                        } catch (Exception e) {
                        }
                        mainViewModel.getPauseMusicWhenPlay().setValue(true);
                        for (int i = 0; i < playlistModelWithMediaModels.mediaModels.size(); i++) {
                            if (playlistModelWithMediaModels.mediaModels.get(i).getId().equals(item.getId())) {
                                playlistModelWithMediaModels.mediaModels.remove(i);
                            }

                        }


                        if (playlistModelWithMediaModels.mediaModels == null) {
                            recyclerView.showErrorView(getString(R.string.something_went_wrong));
                        } else {
                            if (playlistModelWithMediaModels.mediaModels.isEmpty()) {
                                recyclerView.showEmptyView(getString(R.string.no_results_found));
                            } else {
                                audiosRVAdapter.setmValues(playlistModelWithMediaModels.mediaModels);
                                audiosRVAdapter.notifyDataSetChanged();
                                mainViewModel.getSoundList().setValue(playlistModelWithMediaModels.mediaModels);
                                mainViewModel.getHidePlayer().setValue(true);
                                recyclerView.showContent();
                            }
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Filters only on a non-empty submitted query. Returning false lets the SearchView also run
     * its default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query != null && !query.isEmpty()) {
            audiosRVAdapter.filter(query);
        }
        return false;
    }

    /**
     * The unconditional call below means an empty query still reaches the adapter's filter, so
     * clearing the search box passes "" to it. Returning false leaves the SearchView's default
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (query != null && !query.isEmpty()) {
            audiosRVAdapter.filter(query);
        }
        audiosRVAdapter.filter(query);
        return false;
    }
}
