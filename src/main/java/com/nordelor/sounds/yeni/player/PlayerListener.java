/*
 * Callback contract for playback events: position updates, state changes, release, a newly set
 * track, completion and readiness.
 */
package com.nordelor.sounds.yeni.player;

import androidx.annotation.IntDef;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PlayerListener {
    /**
     * SOURCE retention drops the annotation at compile time; it only lets tools flag ints outside
     * these six values, with INVALID as -1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({State.INVALID, State.PLAYING, State.PAUSED, State.COMPLETED, State.RESUMED, State.BUFFERING})

    @interface State {
        int INVALID = -1;
        int PLAYING = 0;
        int PAUSED = 1;
        int COMPLETED = 2;
        int RESUMED = 3;
        int BUFFERING = 4;
    }

    void onPositionChanged(long position);

    void onStateChanged(@PlayerListener.State int state);

    void onRelease();

    void onMusicSet(MediaModel mediaModel);

    void onPlaybackCompleted();

    void onPrepared();
}
