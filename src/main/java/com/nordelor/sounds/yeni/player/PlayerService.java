/*
 * Bound service that owns the player objects for its lifetime. onCreate builds the media session
 * first, because PlayerNotificationManager reads its token when it builds a notification. It then
 * creates the PlayerManager and the notification manager, and registers the action receiver last.
 * Clients reach the instance through LocalBinder, which only works inside the same process.
 */
package com.nordelor.sounds.yeni.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import com.nordelor.sounds.yeni.Constants;

/**
 * Hosts the player: its PlayerManager, media session and notification live as long as the service.
 */
public class PlayerService extends Service {
    private final IBinder binder = new LocalBinder();
    private PlayerManager playerManager;
    private MediaSessionCompat mediaSessionCompat;
    private PlayerNotificationManager notificationManager;

    /**
     * Hands out the service object itself rather than an IPC interface.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSessionCompat = new MediaSessionCompat(this, Constants.MEDIA_SESSION_TAG);
        mediaSessionCompat.setActive(true);
        playerManager = new PlayerManager(this);
        notificationManager = new PlayerNotificationManager(this);
        playerManager.registerActionsReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it; binding is what keeps it
        // alive.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before release, so no button broadcast reaches a released
        // player. The notification is cancelled last so it does not outlive the service.
        playerManager.unregisterActionsReceiver();
        playerManager.release();
        mediaSessionCompat.release();
        notificationManager.getNotificationManager().cancel(PlayerNotificationManager.NOTIFICATION_ID);
        super.onDestroy();
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public MediaSessionCompat getMediaSessionCompat() {
        return mediaSessionCompat;
    }

    public PlayerNotificationManager getNotificationManager() {
        return notificationManager;
    }
}
