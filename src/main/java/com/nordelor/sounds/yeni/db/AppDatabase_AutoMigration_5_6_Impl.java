/*
 * Rebuilds the media table from version 5 to 6 in the usual SQLite way: create a new table, copy
 * every row, drop the old one and rename the copy.
 */
package com.nordelor.sounds.yeni.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// schema version: 5, version: 6
class AppDatabase_AutoMigration_5_6_Impl extends Migration {
    public AppDatabase_AutoMigration_5_6_Impl() {
        super(5, 6);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // The columns declared NOT NULL here (id, downloadId, isFavorite) make the copy fail if an
        // old row holds NULL in any of them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_MediaModel` (`id` TEXT NOT NULL, `globalId` TEXT, `downloadId` INTEGER NOT NULL, `title` TEXT, `playerId` TEXT, `desc` TEXT, `tags` TEXT, `url` TEXT, `imageUrl` TEXT, `MP3Url` TEXT, `OGGUrl` TEXT, `fileName` TEXT, `filePath` TEXT, `isFavorite` INTEGER NOT NULL, `type` TEXT, `format` TEXT, `playType` TEXT, PRIMARY KEY(`id`))");
        // The copy must finish before the drop below, or every row is lost.
        database.execSQL("INSERT INTO `_new_MediaModel` (`id`,`globalId`,`downloadId`,`title`,`playerId`,`desc`,`tags`,`url`,`imageUrl`,`MP3Url`,`OGGUrl`,`fileName`,`filePath`,`isFavorite`,`type`,`format`,`playType`) SELECT `id`,`globalId`,`downloadId`,`title`,`playerId`,`desc`,`tags`,`url`,`imageUrl`,`MP3Url`,`OGGUrl`,`fileName`,`filePath`,`isFavorite`,`type`,`format`,`playType` FROM `MediaModel`");
        database.execSQL("DROP TABLE `MediaModel`");
        database.execSQL("ALTER TABLE `_new_MediaModel` RENAME TO `MediaModel`");
    }
}
