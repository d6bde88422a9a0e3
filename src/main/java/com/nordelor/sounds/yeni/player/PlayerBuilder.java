/*
 * Keeps a PlayerManager reference that is null from construction until Android delivers the
 * binding, and null again after the service disconnects. getPlayerManager must therefore be
 * null-checked.
 */
package com.nordelor.sounds.yeni.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Starts and binds PlayerService; once bound it hands the PlayerManager to the listener, which
 * then gets onPrepared(). That happens after the constructor has returned.
 */
public class PlayerBuilder {
    private final PlayerListener playerListener;
    private PlayerManager playerManager;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for a binder from a service running in the same process.
            playerManager = ((PlayerService.LocalBinder) service).getService().getPlayerManager();
            playerManager.setPlayerListener(playerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerManager = null;
        }
    };

    public PlayerBuilder(Context context, PlayerListener playerListener) {
        this.playerListener = playerListener;
        Intent intent = new Intent(context, PlayerService.class);
        // Starting as well as binding keeps the service alive once it is unbound, and
        // BIND_AUTO_CREATE creates it if needed.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }
}
