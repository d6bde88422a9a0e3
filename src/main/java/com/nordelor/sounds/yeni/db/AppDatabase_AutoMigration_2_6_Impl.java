/*
 * Brings a version 2 database straight to version 6 by creating the playlist table and the join
 * table that links playlists to media rows.
 */
package com.nordelor.sounds.yeni.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// schema version: 2, version: 6
class AppDatabase_AutoMigration_2_6_Impl extends Migration {
    public AppDatabase_AutoMigration_2_6_Impl() {
        super(2, 6);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistModel` (`playlistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistName` TEXT)");
        // The composite key holds each song at most once per playlist.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistModelMediaModelCrossRef` (`playlistId` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`playlistId`, `id`))");
        // Indexes id alone so that lookups from a song to its playlists avoid a full scan.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlaylistModelMediaModelCrossRef_id` ON `PlaylistModelMediaModelCrossRef` (`id`)");
    }
}
