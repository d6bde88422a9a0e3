/*
 * Builds and posts the player's single media notification from the bound PlayerService's
 * PlayerManager. createNotification reads the current item and the playing flag at call time, so
 * callers rebuild it through updateNotification whenever either changes. updateNotificationThumb
 * fetches artwork with Glide in the background. When the artwork arrives it caches the bitmap with
 * its URL and reposts. The cached icon is used only while its URL still matches the current item,
 * so a slow load for an earlier item can never show the wrong art.
 */
package com.nordelor.sounds.yeni.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.descriptor.DescriptionAdapter;
import com.nordelor.sounds.yeni.models.MediaModel;

/**
 * The player's media notification (id 101): the current item's title, text, artwork and content
 * intent from DescriptionAdapter, with prev, play/pause, next and close buttons that broadcast the
 * actions PlayerManager's receiver handles.
 */
public class PlayerNotificationManager {
    /**
     * The id is fixed, so every notify replaces the same notification and PlayerService.onDestroy
     * can cancel it by this id.
     */
    public static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "player_channel";

    private final PlayerService playerService;
    private final NotificationManagerCompat notificationManager;
    /**
     * Last loaded artwork and the URL it came from. Only the Glide callback writes them, and
     * createNotification reads them.
     */
    private Bitmap largeIcon;
    private String largeIconUrl;

    public PlayerNotificationManager(PlayerService playerService) {
        this.playerService = playerService;
        this.notificationManager = NotificationManagerCompat.from(playerService);
        // Notification channels exist only from API 26, and posting on CHANNEL_ID there needs the
        // channel registered first, so it is created here before any notify, at low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(PlayerApiHelper.createChannel(CHANNEL_ID,
                    playerService.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    /**
     * Builds the broadcast behind one button. setPackage limits delivery to this app's own
     * receivers. FLAG_IMMUTABLE states the mutability that Android 12 and later require, and
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with this intent's data.
     */
    private PendingIntent action(String action, int requestCode) {
        Intent intent = new Intent(action).setPackage(playerService.getPackageName());
        return PendingIntent.getBroadcast(playerService, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public Notification createNotification() {
        PlayerManager playerManager = playerService.getPlayerManager();
        MediaModel music = playerManager.getCurrentMusic();
        boolean playing = playerManager.isPlaying();
        // While playing, the notification is ongoing and cannot be swiped away; once paused, it
        // can be. setOnlyAlertOnce keeps the frequent reposts silent. The compact view shows
        // action indices 0, 1 and 2 (prev, play/pause, next), so close appears only when expanded.
        // The play/pause icon follows the playing flag read above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(playerService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_music_note)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .addAction(R.drawable.ic_baseline_skip_previous_white, "prev", action("com.nordelor.sounds.PREV", 1))
                .addAction(playing ? R.drawable.ic_baseline_pause_white : R.drawable.ic_baseline_play_arrow_white,
                        "playpause", action("com.nordelor.sounds.PLAYPAUSE", 2))
                .addAction(R.drawable.ic_baseline_skip_next_white, "next", action("com.nordelor.sounds.NEXT", 3))
                .addAction(R.drawable.ic_close_white_24dp, "close", action("com.nordelor.sounds.CLOSE", 4))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(playerService.getMediaSessionCompat().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
        // With no current item, the notification still has its four buttons but no title, text or
        // tap intent.
        if (music != null) {
            DescriptionAdapter adapter = new DescriptionAdapter(music, playerService);
            builder.setContentTitle(adapter.getCurrentContentTitle(null))
                    .setContentText(adapter.getCurrentContentText(null))
                    .setContentIntent(adapter.createCurrentContentIntent(null));
            // Example: artwork for item A has loaded, then item B starts. B's URL differs from
            // largeIconUrl, so no large icon is shown until B's own load calls back and reposts.
            if (largeIcon != null && music.getImageUrl() != null && music.getImageUrl().equals(largeIconUrl)) {
                builder.setLargeIcon(largeIcon);
            }
        }
        return builder.build();
    }

    public void updateNotification() {
        try {
            // Posting throws SecurityException when the app may not show notifications. The update
            // is then dropped instead of stopping the player.
            notificationManager.notify(NOTIFICATION_ID, createNotification());
        } catch (SecurityException ignored) {
            // notifications not allowed
        }
    }

    /** Loads the current item's artwork and shows it as the large icon once it is there. */
    public void updateNotificationThumb() {
        // Without an artwork URL nothing is loaded. Any earlier bitmap stays cached, but the URL
        // check in createNotification keeps it off this item.
        MediaModel music = playerService.getPlayerManager().getCurrentMusic();
        if (music == null || music.getImageUrl() == null || music.getImageUrl().isEmpty()) {
            return;
        }
        // The URL is captured here, so the callback records the URL it actually loaded even if the
        // current item changes before the load finishes.
        String url = music.getImageUrl();
        Glide.with(playerService).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                largeIcon = resource;
                largeIconUrl = url;
                updateNotification();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
