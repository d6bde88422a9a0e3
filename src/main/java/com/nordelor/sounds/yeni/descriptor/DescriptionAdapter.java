/*
 * Supplies the player notification with the title, text, artwork and tap action of one fixed media
 * item. The notification manager calls these methods. Glide fetches the artwork in the background
 * and delivers it later through the callback, and tapping the notification opens the main screen.
 */
package com.nordelor.sounds.yeni.descriptor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
    /**
     * Shown whatever the player is playing, since no method reads the player argument.
     */
    MediaModel soundModel;
    Context context;

    public DescriptionAdapter(MediaModel soundModel,
                              Context context) {
        this.soundModel = soundModel;
        this.context = context;
    }

    @Override
    public String getCurrentContentTitle(Player player) {

        return soundModel.getTitle();
    }

    @Nullable
    @Override
    public String getCurrentContentText(Player player) {
        return soundModel.getDesc();

    }

    @Nullable
    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {

        if (soundModel instanceof MediaModel) {
            Glide.with(context).asBitmap().load(soundModel.getImageUrl()).into(toTarget(callback));
        } else {
            Glide.with(context).asBitmap().load(Urls.host + soundModel.getImageUrl()).into(toTarget(callback));
        }
        // Returning null tells the notification manager that no icon is ready yet; it updates the
        // notification when the Glide target hands over the bitmap.
        return null;
    }

    // Hands the loaded bitmap over to the notification once Glide has it.
    private static CustomTarget<Bitmap> toTarget(PlayerNotificationManager.BitmapCallback callback) {
        // Each call builds a fresh target, so every icon request gets its own callback.
        return new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
    }

    @Nullable
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        int intentFlags;
        // Android 12 (API 31) and later reject a PendingIntent that declares no mutability. Older
        // versions need no flag, so the intent serves every tap.
        intentFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        Intent notificationIntent =
                new Intent(context, MainActivity.class);
        // ACTION_MAIN plus CATEGORY_APP_MUSIC is what MainActivity receives on a tap; the intent
        // carries no data about the item.
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_APP_MUSIC);
        // Request code 0 with an equal intent makes Android hand back the same PendingIntent on
        // each call rather than a new one.
        return PendingIntent.getActivity(context, 0, notificationIntent, intentFlags);

    }
}
