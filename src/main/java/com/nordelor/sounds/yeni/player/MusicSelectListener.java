/*
 * Callback contract for passing a media list to be played now or appended to a queue, and for
 * toggling shuffle.
 */
package com.nordelor.sounds.yeni.player;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.List;

public interface MusicSelectListener {
    void playQueue(List<MediaModel> musicList);
    void addToQueue(List<MediaModel> musicList);
    void setShuffleMode(boolean shuffleMode);
}
