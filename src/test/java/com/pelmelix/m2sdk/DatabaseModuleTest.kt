/*
 * Starts Koin with the application context and DatabaseModuleDefinition, then checks that the
 * SDK's Room database and its DAOs resolve from one graph and that a file at schema version 68
 * migrates to 72. Old databases are written directly with SQLiteDatabase under the file name the
 * module opens, before the first get of SDKDatabase opens it, so the order within a test matters.
 * tearDown closes the database and stops Koin, which lets the next instance start its own graph.
 */
package com.pelmelix.m2sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.pelmelix.m2sdk.database.SDKDatabase
import com.pelmelix.m2sdk.database.daos.CounterDao
import com.pelmelix.m2sdk.database.daos.WifiDao
import com.pelmelix.m2sdk.di.modules.DatabaseModuleDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started in the field initializer, so each test instance gets a fresh graph; startKoin throws
     * if a global Koin is still running, which is why tearDown must stop it.
     */
    private val koin = startKoin { modules(module { single<Context> { app } }, DatabaseModuleDefinition) }.koin

    @After
    fun tearDown() {
        // Resolving here creates and opens the database if the test never did, so there is always
        // one to close.
        koin.get<SDKDatabase>().close()
        stopKoin()
    }

    private fun writeOldDatabase(version: Int, vararg statements: String) {
        // The parent folder is created first because openOrCreateDatabase fails when the databases
        // directory does not exist yet.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("sdk-db").apply { parentFile!!.mkdirs() }, null).use { db ->
            statements.forEach { db.execSQL(it) }
            // Stamps user_version, which Room reads to pick the migration path from 68.
            db.version = version
        }
    }

    /**
     * Each row becomes its columns joined with "|", SQL NULL written as "null"; the sequence ends
     * when the cursor has no next row.
     */
    private fun SDKDatabase.rows(sql: String): List<String> = openHelper.writableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "null" } else null }.toList()
    }

    @Test
    fun daosComeFromTheOneDatabase() {
        val db = koin.get<SDKDatabase>()
        assertSame(db.counterDao(), koin.get<CounterDao>())
        assertSame(db.wifiDao(), koin.get<WifiDao>())
        // 72 is the version the freshly created database reports.
        assertEquals(72, db.openHelper.writableDatabase.version)
    }

    @Test
    fun version68MigratesTo72() {
        writeOldDatabase(
            68,
            "CREATE TABLE diagnostics_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, startTest INTEGER NOT NULL)",
            "INSERT INTO diagnostics_tbl (startTest) VALUES (100), (200), (100), (200), (300)",
            "CREATE TABLE mnsi_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE location_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE wifi_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE no_network_signal_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "INSERT INTO no_network_signal_tbl DEFAULT VALUES",
            "CREATE TABLE CounterInt (name TEXT NOT NULL PRIMARY KEY, value INTEGER NOT NULL)",
            "CREATE TABLE CounterLong (name TEXT NOT NULL PRIMARY KEY, value INTEGER NOT NULL)",
            "INSERT INTO CounterLong VALUES ('sent', 7)"
        )
        // Opening validates the migrated schema against the entities.
        val db = koin.get<SDKDatabase>()
        // The duplicate startTest rows with ids 3 and 4 are gone, the lowest id of each value is
        // kept (1 for 100, 2 for 200), and every row gains isDataSharing set to 1.
        assertEquals(listOf("1|100|1", "2|200|1", "5|300|1"), db.rows("SELECT id, startTest, isDataSharing FROM diagnostics_tbl ORDER BY id"))
        // The added columns arrive with 1 for isDataSharing and 0.0 for barometric and
        // indoorOutdoorWeight.
        assertEquals(listOf("1|1|1"), db.rows("SELECT isDataSharing, barometric IS 0.0, indoorOutdoorWeight IS 0.0 FROM no_network_signal_tbl"))
        // The existing counter keeps its name and value and gains a third column, 1 here.
        assertEquals(listOf("sent|7|1"), db.rows("SELECT * FROM CounterLong"))
        try {
            // A second 300 violates the unique constraint on startTest that the migration adds, so
            // execSQL must throw SQLException.
            db.openHelper.writableDatabase.execSQL("INSERT INTO diagnostics_tbl (startTest) VALUES (300)")
            fail("startTest is unique after 69 -> 70")
        } catch (expected: android.database.SQLException) {
        }
    }
}
