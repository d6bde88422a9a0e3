/*
 * Declares the Room database over media items, playlists and their join table at schema version 6.
 * It registers the list converter and the auto-migrations, and exposes every query through
 * mediaDao().
 */
package com.nordelor.sounds.yeni.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;

/**
 * Room chains these steps, so a version 1 file runs 1 to 2 and then 2 to 6.
 */
@Database(entities = {MediaModel.class, PlaylistModel.class, PlaylistModelMediaModelCrossRef.class}, version = 6,
        autoMigrations = {
        @AutoMigration(
                from = 1,
                to = 2
        ),
        @AutoMigration(
                from = 2,
                to = 6
        ),
        @AutoMigration(
                from = 4,
                to = 6
        ),
        @AutoMigration(
                from = 5,
                to = 6
        )},
        exportSchema = true)
@TypeConverters({StringArrayConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    public abstract MediaDao mediaDao();
}
