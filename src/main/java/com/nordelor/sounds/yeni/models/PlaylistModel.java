/*
 * Room entity for a named playlist; leaving playlistId at 0 lets Room assign the next id on
 * insert.
 */
package com.nordelor.sounds.yeni.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PlaylistModel {
    @PrimaryKey(autoGenerate = true)
    public int playlistId;
    public String playlistName;

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
