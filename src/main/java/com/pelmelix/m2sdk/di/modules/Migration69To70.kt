package com.pelmelix.m2sdk.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Duplicates must be deleted first, because creating a unique index fails while any repeated
 * startTest values remain.
 */
class Migration69To70 : Migration(69, 70) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Removes all records from 'diagnostics_tbl' where 'startTest' is duplicated,
        // keeping only the first entry (with the minimum id) for each unique 'startTest' value.
         database.execSQL("""
            DELETE FROM diagnostics_tbl
            WHERE id NOT IN (
                SELECT id FROM (
                    SELECT MIN(id) AS id 
                    FROM diagnostics_tbl 
                    GROUP BY startTest
                )
            );
        """.trimIndent())

        // Creates a unique index on the 'startTest' column in the 'diagnostics_tbl' table.
        // This ensures that the 'startTest' column only contains unique values,
        // preventing duplicate entries from being added in the future.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_diagnostics_tbl_startTest ON diagnostics_tbl(startTest)")
    }
}
