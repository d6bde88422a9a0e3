/*
 * Wraps Android calls that exist only from a given API level, each marked with @RequiresApi, so
 * callers such as PlayerManager can call them behind their own SDK_INT checks. The class keeps no
 * state and its private constructor stops it from being instantiated.
 */
package com.nordelor.sounds.yeni.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class PlayerApiHelper {

    private PlayerApiHelper() {
    }
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public static Intent registerReceiver(PlayerService service, BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        // Returns whatever Context.registerReceiver returns, which is the current sticky intent
        // that matches the filter, or null.
        return service.registerReceiver(receiver, filter, flags);
    }

    public static void noOp() {
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public static void setLayoutInDisplayCutoutMode(@NonNull final WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static void startForeground(PlayerService service, int id, Notification notification, int foregroundServiceType) {
        // PlayerManager always passes the media playback type together with its single
        // notification id.
        service.startForeground(id, notification, foregroundServiceType);
    }
}
