/*
 * Moves a version 4 database to version 6 with no SQL, since those schemas need no table changes;
 * Room then records version 6.
 */
package com.nordelor.sounds.yeni.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// schema version: 4, version: 6
class AppDatabase_AutoMigration_4_6_Impl extends Migration {
    public AppDatabase_AutoMigration_4_6_Impl() {
        super(4, 6);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
    }
}
