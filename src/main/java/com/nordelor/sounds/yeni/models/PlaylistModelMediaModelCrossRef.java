/*
 * Room join table between playlists and media; the composite key allows each pair once, and the
 * media id is indexed.
 */
package com.nordelor.sounds.yeni.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(primaryKeys = {"playlistId", "id"}, indices = {@Index("id")})
public class PlaylistModelMediaModelCrossRef {
    public int playlistId;
    @NonNull public String id;
}
