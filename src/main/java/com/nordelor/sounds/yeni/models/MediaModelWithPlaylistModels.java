/*
 * Room result class that loads one media row together with every playlist linked to it through the
 * PlaylistModelMediaModelCrossRef join table.
 */
package com.nordelor.sounds.yeni.models;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

public class MediaModelWithPlaylistModels {
    @Embedded
    public MediaModel mediaModel;

    @Relation(
            parentColumn = "id",
            entityColumn = "playlistId",
            associateBy = @Junction(PlaylistModelMediaModelCrossRef.class)
    )
    public List<PlaylistModel> playlistModels;
}
