/*
 * Adds barometric and indoorOutdoorWeight columns to no_network_signal_tbl; they stay nullable and
 * existing rows read 0.0.
 */
package com.pelmelix.m2sdk.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration71To72 : Migration(71, 72) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE no_network_signal_tbl ADD COLUMN barometric FLOAT DEFAULT 0.0;")
        database.execSQL("ALTER TABLE no_network_signal_tbl ADD COLUMN indoorOutdoorWeight FLOAT DEFAULT 0.0;")
    }
}
