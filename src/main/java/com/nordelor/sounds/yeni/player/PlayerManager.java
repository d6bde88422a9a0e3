/*
 * Drives playback for PlayerService: it owns one ExoPlayer, the PlayerQueue and the audio focus
 * state, and passes state changes on to the attached PlayerListeners. Each play request (setMusic,
 * playNext, a notification action and so on) updates the queue and then calls initMediaPlayer.
 * initMediaPlayer builds the player on first use, picks a media source from the track's play type
 * and starts playback. ExoPlayer callbacks then refresh the media session metadata and the
 * foreground notification, and once the player is ready they start a MediaObserver thread that
 * reports progress every 100 ms. NotificationReceiver maps notification, Bluetooth and headset
 * broadcasts onto the same methods while it is registered.
 */
package com.nordelor.sounds.yeni.player;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.asynctask.StreamExportTask;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.player.network.OkHttpDataSource;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.schabi.newpipe.extractor.stream.AudioStream;

public class PlayerManager implements Player.Listener {

    private final PlayerService playerService;
    private final Context context;
    private final PlayerQueue playerQueue;
    private final AudioManager audioManager;
    /**
     * Null until initMediaPlayer first builds the player and fetches it from the service, so
     * notification calls made before that throw inside the surrounding try blocks.
     */
    private PlayerNotificationManager notificationManager;
    /**
     * Filled by attachListener and setPlayerListener and never emptied by this class, so adding
     * the same listener twice makes it receive every callback twice.
     */
    private final List<PlayerListener> playerListeners = new ArrayList<>();
    /**
     * Last value passed to setPlayerState, one of the PlayerListener.State constants, which the
     * transient focus-loss branch reads.
     */
    private int playerState;

    /**
     * Built once by initMediaPlayer and reused for later tracks; release() sets it back to null,
     * and the next initMediaPlayer builds a new one.
     */
    private ExoPlayer exoPlayer;
    /**
     * 0 means no focus, 1 means the app may duck, 2 means full focus; set by tryToGetAudioFocus
     * and the focus listener, read by configurePlayerState.
     */
    private int currentAudioFocus = 0;
    /**
     * Set by a transient focus loss while playing; configurePlayerState resumes playback and
     * clears it once focus comes back.
     */
    private boolean playOnFocusGain;
    /**
     * Non-null while a progress thread is running; the READY branch starts one and release() stops
     * it.
     */
    private MediaObserver mediaObserver;
    private NotificationReceiver notificationReceiver;
    /**
     * The observer thread posts into this, and the forever observer hands each value to the
     * listeners on the main thread.
     */
    private final MutableLiveData<Long> progressPercent = new MutableLiveData<>();


    /**
     * Only wires up state. getCurrentPosition, getDuration and addMusicQueue use exoPlayer
     * directly, so they throw until initMediaPlayer has built the player.
     */
    public PlayerManager(PlayerService playerService) {
        this.playerService = playerService;
        this.context = playerService.getApplicationContext();
        this.playerQueue = new PlayerQueue();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // MediaObserver posts a percentage of the duration here, not a position: 30000 ms into a
        // 120000 ms track arrives as 25.
        progressPercent.observeForever(percent -> {
            for (PlayerListener listener : playerListeners) {
                listener.onPositionChanged(percent);
            }
        });
    }

    /**
     * Must be paired with unregisterActionsReceiver, which removes the receiver stored in
     * notificationReceiver.
     */
    public void registerActionsReceiver() {
        this.notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilterHeadphone = getIntentFilter();
        // From Android 13 the flag goes straight to the platform overload; older versions go
        // through ContextCompat, which handles the flag itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PlayerApiHelper.registerReceiver(playerService, notificationReceiver, intentFilterHeadphone, Context.RECEIVER_EXPORTED);
        } else {
            ContextCompat.registerReceiver(playerService, notificationReceiver, intentFilterHeadphone, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Combines the four app-defined notification actions with the Bluetooth, headset and
     * noisy-audio system broadcasts, so that one receiver handles all of them;
     * NotificationReceiver switches on the same strings.
     */
    private static IntentFilter getIntentFilter() {
        IntentFilter intentFilterHeadphone = new IntentFilter();
        intentFilterHeadphone.addAction("com.nordelor.sounds.PREV");
        intentFilterHeadphone.addAction("com.nordelor.sounds.PLAYPAUSE");
        intentFilterHeadphone.addAction("com.nordelor.sounds.NEXT");
        intentFilterHeadphone.addAction("com.nordelor.sounds.CLOSE");
        intentFilterHeadphone.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilterHeadphone.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilterHeadphone.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilterHeadphone.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        return intentFilterHeadphone;
    }

    public void unregisterActionsReceiver() {
        if (playerService != null && notificationReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; ignoring it turns a repeated call into a no-op.
            try {
                playerService.unregisterReceiver(notificationReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Adds the listener without any callback, unlike setPlayerListener, which also calls
     * onPrepared at once.
     */
    public void attachListener(@NonNull PlayerListener playerListener) {
        playerListeners.add(playerListener);
    }

    /**
     * The states used in this class are PLAYING (loading, buffering or play requested), PAUSED
     * (paused or stopped), RESUMED and INVALID (no connection). The audio focus listener reads
     * PLAYING and RESUMED back from playerState.
     */
    private void setPlayerState(int playerState) {
        this.playerState = playerState;
        // Listeners are notified synchronously on the caller's thread, in the order they were
        // added.
        for (PlayerListener listener : this.playerListeners) {
            listener.onStateChanged(playerState);
        }
    }

    public MediaModel getCurrentMusic() {
        return playerQueue.getCurrentMusic();
    }

    /**
     * Delegates to the player, so it throws before the first initMediaPlayer and after release().
     */
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }


    /**
     * ExoPlayer reports C.TIME_UNSET while the duration is still unknown, and the metadata written
     * during buffering can then carry that value.
     */
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    public PlayerService getPlayerService() {
        return playerService;
    }

    public PlayerQueue getPlayerQueue() {
        return playerQueue;
    }

    public void setPlayerListener(PlayerListener mainListener) {
        playerListeners.add(mainListener);
        mainListener.onPrepared();
    }

    /**
     * Replaces the queue and plays whatever PlayerQueue then reports as the current track.
     */
    public void setMusicList(List<MediaModel> mediaMusicList) {
        playerQueue.setCurrentQueue(mediaMusicList);
        initMediaPlayer();
    }

    public void setMusicListPlay(List<MediaModel> mediaMusicList,MediaModel startWith) {
        // PlayerQueue uses startWith to choose the first track of the new queue.
        playerQueue.setCurrentQueuePlay(mediaMusicList,startWith);
        initMediaPlayer();
    }


    /**
     * Wraps one track in a one-element queue, which replaces the previous queue.
     */
    public void setMusic(MediaModel mediaModel) {
        ArrayList<MediaModel> mediaMusicList = new ArrayList<>();
        mediaMusicList.add(mediaModel);
        playerQueue.setCurrentQueue(mediaMusicList);
        initMediaPlayer();
    }

    /**
     * Moves the current position of the existing queue to this track and plays it, leaving the
     * queue itself unchanged.
     */
    public void playMusic(MediaModel mediaMusic) {
        playerQueue.setCurrentPosition(mediaMusic);
        initMediaPlayer();
    }

    public void addMusicQueue(List<MediaModel> mediaMusicList) {
        playerQueue.addMusicListToQueue(mediaMusicList);
        // The current track is reloaded only when nothing is playing, so appending tracks does not
        // interrupt the track that is playing.
        if (!exoPlayer.isPlaying()) {
            initMediaPlayer();
        }
    }

    public void detachService() {
        // false leaves the notification on screen while the service leaves the foreground;
        // attachService puts it back.
        playerService.stopForeground(false);
    }

    public void attachService() {
        // NOTIFICATION_ID is the one notification id used by every startForeground, notify and
        // cancel call here. They must stay equal, or a second notification appears. Nothing
        // happens until initMediaPlayer has fetched notificationManager.
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 12 and later, starting the foreground from the background throws
                // ForegroundServiceStartNotAllowedException, a subclass of IllegalStateException;
                // it is ignored and playback goes on without foreground status.
                try{
                    PlayerApiHelper.startForeground(playerService, PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } catch (IllegalStateException ignored){}

            } else {
                playerService.startForeground(PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification());
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Republishes the session playback state on every switch between playing and paused.
        // MediaObserver repeats the same update every 100 ms while playing.
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        playerService.getNotificationManager().updateNotification();
        // The state comes from playWhenReady through isPlaying(), not from the callback argument,
        // so a buffering stall with play requested is still published as playing.
        int playerState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        getPlayerService().getMediaSessionCompat().setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE)
                .setState(playerState, exoPlayer.getCurrentPosition(), 0)
                .build());
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        // Only BUFFERING, READY and ENDED are handled; IDLE falls through to default and changes
        // nothing.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getCurrentMusic().getImageUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getCurrentMusic().getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getCurrentMusic().getDesc())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                        .build());
                getPlayerService().getNotificationManager().updateNotification();
                // While buffering, listeners see PLAYING, the same state initMediaPlayer sets when
                // it starts a track.
                setPlayerState(PlayerListener.State.PLAYING);
                break;
            case Player.STATE_READY:
                // Every READY re-enters the foreground with a fresh notification, including the
                // READY that follows a seek or a buffering stall.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try{
                        PlayerApiHelper.startForeground(playerService, PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                    } catch (IllegalStateException ignored){}

                } else {
                    playerService.startForeground(PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification());
                }
                for (PlayerListener listener : playerListeners) {
                    listener.onMusicSet(playerQueue.getCurrentMusic());
                }
                // One observer thread runs at a time. It keeps running across tracks until
                // release() stops it; the next track that is ready then starts a new one.
                if (mediaObserver == null) {
                    mediaObserver = new MediaObserver();
                    new Thread(mediaObserver).start();
                }
                getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getCurrentMusic().getImageUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getCurrentMusic().getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getCurrentMusic().getDesc())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                        .build());
                getPlayerService().getNotificationManager().updateNotification();
                break;
            case Player.STATE_ENDED:
                // Listeners get onPlaybackCompleted before playNext moves the queue. The metadata
                // below then rewrites what playNext set, this time with the duration the player
                // reports at that moment.
                for (PlayerListener listener : playerListeners) {
                    listener.onPlaybackCompleted();
                }
                playNext();
                getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getCurrentMusic().getImageUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getCurrentMusic().getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getCurrentMusic().getDesc())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                        .build());
                getPlayerService().getNotificationManager().updateNotification();
                break;
            default:
                break;
        }
    }

    public boolean isPlaying() {
        // True whenever playback has been requested, also while buffering or after the track
        // ended, because it reads playWhenReady rather than ExoPlayer.isPlaying().
        return isMediaPlayer() && exoPlayer.getPlayWhenReady();
    }

    public boolean isMediaPlayer() {
        return exoPlayer != null;
    }

    public void pauseMediaPlayer() {
        // setPlayerState runs first, so listeners hear PAUSED even when a later step throws
        // because the player or notification manager is still null; that exception is swallowed.
        try {
            setPlayerState(PlayerListener.State.PAUSED);
            exoPlayer.setPlayWhenReady(false);
            // false keeps the notification. It is re-posted under its id so it stays visible in
            // its paused form.
            playerService.stopForeground(false);
            notificationManager.getNotificationManager().notify(PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification());
        } catch (Exception ignored) {
        }
    }

    public void stopMediaPlayer() {
        // Like pauseMediaPlayer, but removes the notification: stopForeground(true) takes it down,
        // and cancel clears any copy posted with notify. The player is kept rather than released,
        // so resumeMediaPlayer can continue the same track.
        try {
            setPlayerState(PlayerListener.State.PAUSED);
            exoPlayer.setPlayWhenReady(false);
            playerService.stopForeground(true);
            notificationManager.getNotificationManager().cancel(PlayerNotificationManager.NOTIFICATION_ID);
        } catch (Exception ignored) {
        }
    }

    public void resumeMediaPlayer() {
        try {
            // Does nothing while play is already requested. Otherwise it reports RESUMED, which
            // the transient focus-loss branch treats like PLAYING, and returns the service to the
            // foreground.
            if (!isPlaying()) {
                exoPlayer.setPlayWhenReady(true);
                setPlayerState(PlayerListener.State.RESUMED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try{
                        PlayerApiHelper.startForeground(playerService, PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                    } catch (IllegalStateException ignored){}

                } else {
                    playerService.startForeground(PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification());
                }
                if (notificationManager != null) {
                    notificationManager.updateNotification();
                }

            }
        } catch (Exception ignored) {
        }
    }


    public void playPrev() {
        // The tag and message are used as they stand.
        Log.e("Aaaaamjdnd", "aamammama");
        try {
            // Moves the queue back and posts the new track's art, title and artist before loading
            // it, so the session and notification change at once; any failure is only logged.
            playerQueue.prev();
            MediaModel currentMusic = playerQueue.getCurrentMusic();
            getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentMusic.getImageUrl())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentMusic.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentMusic.getDesc())
                    .build());
            notificationManager.updateNotification();
            notificationManager.updateNotificationThumb();
            initMediaPlayer();
        } catch (Exception e) {
            Log.e("Aaaaamjdnd", e + "");
        }
    }


    public void playNext() {
        Log.e("Aaaaamjdnd2", "aamammama");
        try {
            // Same sequence as playPrev, but PlayerQueue.next() selects the track.
            playerQueue.next();
            MediaModel currentMusic = playerQueue.getCurrentMusic();
            getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentMusic.getImageUrl())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentMusic.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentMusic.getDesc())
                    .build());
            notificationManager.updateNotification();
            notificationManager.updateNotificationThumb();
            initMediaPlayer();
        } catch (Exception e) {
            Log.e("Aaaaamjdnd2", e + "");
        }
    }

    public void playPause() {
        // Used for the notification's play/pause action; an exception, for example when no player
        // exists yet, is ignored.
        try {
            // Unlike resumeMediaPlayer, resuming here sets PLAYING and leaves the foreground
            // status as it is.
            if (isPlaying()) {
                exoPlayer.setPlayWhenReady(false);
                setPlayerState(PlayerListener.State.PAUSED);
            } else {
                exoPlayer.setPlayWhenReady(true);
                setPlayerState(PlayerListener.State.PLAYING);
            }
        } catch (Exception ignored) {
        }
    }

    public void release() {
        // Order: stop the progress thread, give up audio focus, release and clear the player, then
        // notify listeners. The queue and the broadcast receiver are kept, so the next
        // initMediaPlayer builds a fresh player for the same queue.
        try {
            Log.e("OnReleaseGirdi", "release");
            if (mediaObserver != null) {
                // stop() only sets a flag that the loop checks after each sleep, so a task it has
                // already posted can still run; that task checks exoPlayer for null.
                mediaObserver.stop();
                mediaObserver = null;
            }
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            exoPlayer.release();
            exoPlayer = null;

            for (PlayerListener listener : playerListeners) {
                listener.onRelease();
            }
        } catch (Exception ignored) {
        }
    }

    public void seekTo(int positionMs) {
        try {
            // Silently ignored before the player exists or after release().
            exoPlayer.seekTo(positionMs);
        } catch (Exception ignored) {
        }
    }

    private void configurePlayerState() {
        // With focus 0 it pauses and returns early, so playOnFocusGain stays set for the next
        // gain. For example, a transient loss while playing sets playOnFocusGain and pauses; a
        // later AUDIOFOCUS_GAIN sets focus 2, which restores volume 1.0, resumes playback and
        // clears the flag.
        try {
            if (currentAudioFocus == 0) {
                pauseMediaPlayer();
                return;
            }

            // ducked focus lowers the volume
            if (currentAudioFocus == 1) {
                exoPlayer.setVolume(0.2f);
            } else {
                exoPlayer.setVolume(1.0f);
            }
            if (playOnFocusGain) {
                resumeMediaPlayer();
                playOnFocusGain = false;
            }
        } catch (Exception ignored) {

        }
    }

    private void tryToGetAudioFocus() {
        // Uses the stream-based request.
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Only a granted request counts as full focus. A failed request sets 0 but does not call
        // configurePlayerState, and initMediaPlayer starts playback without checking this value.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            currentAudioFocus = 2;
        else
            currentAudioFocus = 0;
    }

    /**
     * Registered by every tryToGetAudioFocus call and abandoned in release(). Each change updates
     * currentAudioFocus and then reapplies it through configurePlayerState when a player exists.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    currentAudioFocus = 2;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss leaves playOnFocusGain as it was, so a later gain resumes
                    // only if an earlier transient loss had set it.
                    currentAudioFocus = 0;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    currentAudioFocus = 0;
                    // Reduces to (player exists and RESUMED) or PLAYING. With PAUSED (paused by
                    // the user) it is false, so regaining focus does not start playback the user
                    // stopped.
                    playOnFocusGain = !(!isMediaPlayer() || playerState != PlayerListener.State.RESUMED) || playerState == PlayerListener.State.PLAYING;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Playback continues at reduced volume instead of pausing.
                    currentAudioFocus = 1;
                    break;

                default:
                    break;
            }
            if (exoPlayer != null)
                configurePlayerState();
        }
    };

    private void initMediaPlayer() {
        // Loads and starts the queue's current track. The first call builds the player, attaches
        // this class as its listener, fetches the notification manager and enters the foreground;
        // later calls stop the existing player and only refresh the metadata and notification. It
        // then requests audio focus and chooses a source from getPlayType(): ONLINE_STREAM is
        // resolved asynchronously, ONLINE plays Urls.host followed by the MP3 path, and any other
        // value is read as a local path or URI. All exceptions are swallowed.
        try {
            MediaModel currentMusic = playerQueue.getCurrentMusic();

            if (exoPlayer != null) {
                // The reused player keeps its listener and audio attributes; stop() drops the old
                // media before a new item or source is set below.
                exoPlayer.stop();
                getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentMusic.getImageUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentMusic.getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentMusic.getDesc())
                        .build());
                notificationManager.updateNotification();
                notificationManager.updateNotificationThumb();
            } else {
                DataSource.Factory factory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);

                // Every request gets a newly built OkHttpClient with default settings.
                okhttp3.Call.Factory customCallFactory = new okhttp3.Call.Factory() {
                    @Override
                    public Call newCall(Request request) {
                        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                        return okHttpClientBuilder.build().newCall(request);
                    }
                };
                OkHttpDataSource.Factory factory2 = new OkHttpDataSource.Factory(customCallFactory);

                // WAKE_MODE_LOCAL keeps a CPU wake lock while playing, so playback continues with
                // the screen off. The default media source factory reads URI items through the
                // OkHttp data source.
                exoPlayer = new ExoPlayer.Builder(context).setWakeMode(C.WAKE_MODE_LOCAL).setMediaSourceFactory(
                        new DefaultMediaSourceFactory(factory2)).build();
                // false keeps ExoPlayer from handling audio focus itself; this class manages focus
                // through AudioManager.
                exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build(), false);

                exoPlayer.addListener(this);
                // From here on notificationManager is non-null, which the READY branch of
                // onPlaybackStateChanged relies on.
                notificationManager = playerService.getNotificationManager();
                getPlayerService().getMediaSessionCompat().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentMusic.getImageUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentMusic.getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentMusic.getDesc())
                        .build());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        PlayerApiHelper.startForeground(playerService, PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                    } catch (IllegalStateException ignored){}
                } else {
                    playerService.startForeground(PlayerNotificationManager.NOTIFICATION_ID, notificationManager.createNotification());
                }
                notificationManager.updateNotificationThumb();
            }
            // Requested for every track, including tracks that are replaced while focus is already
            // held.
            tryToGetAudioFocus();
            Log.e("onExportedAudio", currentMusic.getPlayType());
            // For ONLINE_STREAM, the item is set, prepared and started only in the task's
            // callback, and only the first AudioStream in the list is used; until then the stopped
            // player has no media.
            if (currentMusic.getPlayType().equalsIgnoreCase("ONLINE_STREAM")) {
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                if (connectionDetector.isConnectingToInternet()) {
                    StreamExportTask streamExportTask = new StreamExportTask(new StreamExportTask.AudioStreamExportListener() {
                        @Override
                        public void onExportedAudio(List<AudioStream> audioStreamList) {
                            if (audioStreamList != null && !audioStreamList.isEmpty()) {
                                exoPlayer.setMediaItem(MediaItem.fromUri(audioStreamList.get(0).getContent()));
                                exoPlayer.prepare();
                                exoPlayer.setPlayWhenReady(true);
                                setPlayerState(PlayerListener.State.PLAYING);
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_play), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(context, context.getString(R.string.error_play), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The task receives a page URL built from currentMusic.getId().
                    streamExportTask.execute("https://www.youtube.com/watch?v=" + currentMusic.getId());
                } else {
                    // Without a connection, listeners get INVALID and no media is loaded.
                    setPlayerState(PlayerListener.State.INVALID);
                    Toast.makeText(context, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            } else if (currentMusic.getPlayType().equalsIgnoreCase("ONLINE")) {
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                if (connectionDetector.isConnectingToInternet()) {
                    // Urls.host and getMP3Url() are joined as they are, with nothing inserted
                    // between them.
                    exoPlayer.setMediaItem(MediaItem.fromUri(Urls.host + currentMusic.getMP3Url()));
                    exoPlayer.prepare();
                    exoPlayer.setPlayWhenReady(true);
                    setPlayerState(PlayerListener.State.PLAYING);
                } else {
                    setPlayerState(PlayerListener.State.INVALID);
                    Toast.makeText(context, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            } else {
                // From Android 10 the path is parsed as a URI and read through ContentDataSource,
                // which goes through the ContentResolver; older versions read it with
                // FileDataSource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentDataSource fileDataSource;
                    Log.e("FileDataSource", currentMusic.getFilePath());
                    DataSpec dataSpec = new DataSpec(Uri.parse(currentMusic.getFilePath()));
                    fileDataSource = new ContentDataSource(context);
                    try {
                        // The source is opened here because getUri() is read below to build the
                        // MediaItem; a failed open is ignored.
                        fileDataSource.open(dataSpec);
                    } catch (Exception ignored) {

                    }
                    DataSource.Factory factory = new DataSource.Factory() {
                        @NonNull
                        @Override
                        public DataSource createDataSource() {
                            // The factory hands out this single instance every time; it is
                            // closed below and opened again by the player.
                            return fileDataSource;
                        }
                    };
                    MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(
                            MediaItem.fromUri(fileDataSource.getUri()));
                    try {
                        fileDataSource.close();
                    } catch (Exception ignored) {
                    }
                    exoPlayer.setMediaSource(audioSource);
                } else {
                    Log.e("FileDataSource", currentMusic.getFilePath());
                    DataSpec dataSpec = new DataSpec(Uri.parse(currentMusic.getFilePath()));
                    final FileDataSource fileDataSource = new FileDataSource();
                    try {
                        // Same open, read URI, close sequence as the branch above, for a plain
                        // file; a FileDataSourceException is ignored.
                        fileDataSource.open(dataSpec);
                    } catch (FileDataSource.FileDataSourceException ignored) {
                    }
                    DataSource.Factory factory = new DataSource.Factory() {
                        @NonNull
                        @Override
                        public DataSource createDataSource() {
                            return fileDataSource;
                        }
                    };
                    MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(
                            MediaItem.fromUri(fileDataSource.getUri()));
                    try {
                        fileDataSource.close();
                    } catch (FileDataSource.FileDataSourceException ignored) {
                    }
                    exoPlayer.setMediaSource(audioSource);
                }
                // Both local branches end with the media source set, so a local track starts as
                // soon as it is prepared.
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
                setPlayerState(PlayerListener.State.PLAYING);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the main thread for each registered broadcast and routes it to the matching player
     * method.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            Log.e("CloseActionLogger", action);
            // The current track is read only once a queue exists; a null action or a null track
            // ends handling.
            MediaModel mediaModel = playerQueue.getCurrentQueue() != null ? playerQueue.getCurrentMusic() : null;
            if (action == null || mediaModel == null) {
                return;
            }

            switch (action) {
                case "com.nordelor.sounds.PLAYPAUSE":
                    playPause();
                    break;
                case "com.nordelor.sounds.NEXT":
                    playNext();
                    break;
                case "com.nordelor.sounds.PREV":
                    playPrev();
                    break;
                case "com.nordelor.sounds.CLOSE":
                    // Stops playback, removes the notification and tells listeners onRelease, but
                    // the player itself is not released.
                    stopMediaPlayer();
                    for (PlayerListener listener : playerListeners) {
                        listener.onRelease();
                    }
                    break;
                // Pauses on any Bluetooth disconnection; a connection resumes only if play is not
                // already requested.
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    pauseMediaPlayer();
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    if (!isPlaying()) {
                        resumeMediaPlayer();
                    }
                    break;
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    // Sent when audio is about to move to the speaker, as when headphones are
                    // unplugged; it pauses only while play is requested.
                    if (isPlaying()) {
                        pauseMediaPlayer();
                    }
                    break;
                case Intent.ACTION_HEADSET_PLUG:
                    // The state extra is 0 for unplugged and 1 for plugged; other values,
                    // including the -1 default, do nothing. The broadcast is sticky, so it is also
                    // delivered once at registration and can pause or resume the current track
                    // then.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", -1);
                        switch (state) {
                            case 0:
                                pauseMediaPlayer();
                                break;
                            case 1:
                                if (!isPlaying()) {
                                    resumeMediaPlayer();
                                    break;
                                }

                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Loops on its own thread every 100 ms and posts each read to the player's application looper,
     * since ExoPlayer must be used from that thread. While playing, the posted task publishes the
     * progress percentage and refreshes the session playback state.
     */
    private class MediaObserver implements Runnable {
        /**
         * Written by stop() from another thread and read by the loop, so it is atomic.
         */
        private final AtomicBoolean stop = new AtomicBoolean(false);

        public MediaObserver() {
        }

        public void stop() {
            this.stop.set(true);
        }

        @Override
        public void run() {
            while (!this.stop.get()) {
                try {
                    Handler handler = new Handler(exoPlayer.getApplicationLooper());
                    handler.post(() -> {
                        if (exoPlayer != null && isPlaying()) {
                            // Multiplying before dividing keeps integer precision: 59900 ms of
                            // 120000 ms gives 5990000 / 120000 = 49, since the remainder is
                            // truncated.
                            long percent = ((100 * exoPlayer.getCurrentPosition()) / exoPlayer.getDuration());
                            progressPercent.postValue(percent);
                            int playerState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                            playerService.getMediaSessionCompat().setPlaybackState(new PlaybackStateCompat.Builder()
                                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                                            | PlaybackStateCompat.ACTION_SEEK_TO
                                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                            | PlaybackStateCompat.ACTION_PLAY
                                            | PlaybackStateCompat.ACTION_PAUSE)
                                    .setState(playerState, exoPlayer.getCurrentPosition(), 0)
                                    .build());
                        }
                    });
                    // Exceptions in the loop, including an interrupted sleep, are swallowed, and
                    // polling continues until stop() is called.
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
