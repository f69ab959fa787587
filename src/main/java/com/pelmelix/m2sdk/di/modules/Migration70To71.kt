/*
 * Adds an isDataSharing flag column to seven tables, so rows already present read 1.
 */
package com.pelmelix.m2sdk.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration70To71 : Migration(70, 71) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE mnsi_tbl ADD COLUMN isDataSharing INTEGER DEFAULT 1;")
        database.execSQL("ALTER TABLE location_tbl ADD COLUMN isDataSharing INTEGER DEFAULT 1;")
        database.execSQL("ALTER TABLE wifi_tbl ADD COLUMN isDataSharing INTEGER DEFAULT 1;")
        database.execSQL("ALTER TABLE diagnostics_tbl ADD COLUMN isDataSharing INTEGER DEFAULT 1;")
        database.execSQL("ALTER TABLE no_network_signal_tbl ADD COLUMN isDataSharing INTEGER DEFAULT 1;")
        // SQLite accepts a NOT NULL added column only with a non-null default; the counter tables
        // get NOT NULL, the other five stay nullable, and each must match what Room expects.
        database.execSQL("ALTER TABLE CounterInt ADD COLUMN isDataSharing INTEGER NOT NULL DEFAULT 1;")
        database.execSQL("ALTER TABLE CounterLong ADD COLUMN isDataSharing INTEGER NOT NULL DEFAULT 1;")
    }
}
