package com.pelmelix.m2sdk.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this when an on-disk version 68 database opens, so it can go on to 72; like
 * [Migration1To68] it does not change the schema.
 */
class Migration68To69 : Migration(68, 69) {
    /**
     * Nothing to change; it exists so Room finds a path from 68.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //empty migration
    }
}
