/*
 * Moves the database from schema version 1 to 2 with no SQL, since the two schemas need no table
 * changes.
 */
package com.nordelor.sounds.yeni.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// schema version: 1, version: 2
class AppDatabase_AutoMigration_1_2_Impl extends Migration {
    public AppDatabase_AutoMigration_1_2_Impl() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
    }
}
