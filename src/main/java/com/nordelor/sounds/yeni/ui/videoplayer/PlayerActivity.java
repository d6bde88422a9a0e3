/*
 * Plays one local video file full screen and may show an interstitial ad once playback is set up.
 * onCreate reads the "filePath" extra, builds an ExoPlayer bound to the layout's StyledPlayerView,
 * wraps the file in a progressive media source and starts playback, then asks for an ad. The
 * lifecycle methods keep the shared exoPlayer in step with the screen: onPause stops playing,
 * onResume starts again, onDestroy releases the player, and onStart hides the navigation bar.
 */
package com.nordelor.sounds.yeni.ui.videoplayer;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.sounds.yeni.databinding.ActivityPlayerBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used by every lifecycle callback after it; once onDestroy has
     * released it, it must not be used again.
     */
    ExoPlayer exoPlayer;
    StyledPlayerView styledPlayerView;
    StyledPlayerControlView styledPlayerControlView;
    private ActivityPlayerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        styledPlayerView = binding.videoPlayer;
        // VideosFragment.onItemClick puts the path under this same "filePath" key, so both sides
        // must keep the key in step.
        String filePath = getIntent().getStringExtra("filePath");
        Log.e("FilePathPlayed", filePath);
        exoPlayer = new ExoPlayer.Builder(getApplicationContext()).build();
        styledPlayerView.setPlayer(exoPlayer);

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        // The source is opened here for its URI, then closed. The factory below returns this same
        // instance on every request, so the media source opens it again and reads through it.
        FileDataSource fileDataSource = new FileDataSource();
        try {
            // A failure to open is only printed, and the rest of onCreate still runs.
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        DataSource.Factory factory = () -> fileDataSource;
        // A progressive source reads the file as one stream and lets ExoPlayer detect the
        // container format from its bytes.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
        try {
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        // Order matters: the source is set, prepare starts loading, and play-when-ready starts
        // playback as soon as enough data is buffered.
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);

        // Requested after the player is prepared, so the video loads while the ad request is in
        // flight.
        loadInterstitial();
    }

    public void loadInterstitial() {
        // Two gates must both pass: the ad configuration must mark this placement active, and
        // counterPlay must return true for this play.
        if (ConfigUtils.get_ads_play_inter(getApplicationContext()).isActive()) {
            if (ConfigUtils.counterPlay(getApplicationContext())) {
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // A loaded ad is shown at once from onAdLoaded. If loading fails, nothing
                    // happens and the video simply plays. Any exception thrown while building or
                    // sending the request is swallowed.
                    InterstitialAd.load(
                            getApplicationContext(),
                            ConfigUtils.get_ads_play_inter(getApplicationContext()).getUnit_id(),
                            adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    // Each callback only forwards to the base class, so clicking,
                                    // dismissing or failing to show the ad leaves playback state
                                    // unchanged here.
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                        }
                                    });
                                    // Shown with this activity as its host, on top of the player.
                                    interstitialAd.show(PlayerActivity.this);
                                }
                            }
                    );
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the wish to play is cleared; the prepared player and its position are kept, so
        // onResume continues from the same spot.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Frees the decoders and buffered media, after which no call on exoPlayer is valid.
            exoPlayer.release();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Sticky immersive mode hides the navigation bar. An edge swipe shows it briefly, and
            // it then hides again. The flags are set again on each start, so returning to this
            // screen hides the bar once more.
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setNavigationBarColor(Color.BLACK);
        } catch (Exception ignored) {
        }
    }
}
