/*
 * Lets Room move a version-1 database straight to version 68 without changing the schema.
 */
package com.pelmelix.m2sdk.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To68 : Migration(1, 68) {
    override fun migrate(database: SupportSQLiteDatabase) {
        //empty migration
    }
}
