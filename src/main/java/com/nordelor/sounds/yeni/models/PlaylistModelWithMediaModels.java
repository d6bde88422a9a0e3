/*
 * Room result class that loads one playlist together with all media rows joined to it through
 * PlaylistModelMediaModelCrossRef, matched on playlistId and id.
 */
package com.nordelor.sounds.yeni.models;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

public class PlaylistModelWithMediaModels {
    @Embedded public PlaylistModel playlistModel;
    @Relation(
            parentColumn = "playlistId",
            entityColumn = "id",
            associateBy = @Junction(PlaylistModelMediaModelCrossRef.class)
    )
    public List<MediaModel> mediaModels;
}
