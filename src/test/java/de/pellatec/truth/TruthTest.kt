/*
 * Checks helpers of the truth package: GeoHashEncoder's encoding and range checks, IpInfoJson's
 * conversion in both directions, the Room database GtDatabase's indexes, clearing and schema
 * validation, and FeatureFlags reading AppConfig. The database tests create real files in the
 * application's database folder and reopen them, so Room's check of an already stored schema is
 * part of what they cover.
 */
package de.pellatec.truth

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import de.pellatec.truth.components.room.GtDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TruthTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun geoHash() {
        assertEquals("u4pruydqqvj", GeoHashEncoder.INSTANCE.encode(57.64911, 10.40744, 11))
        assertEquals("", GeoHashEncoder.INSTANCE.encode(0.0, 0.0, 0))
        // Latitude must lie in -90..90 and longitude in -180..180 with both ends included; an
        // out-of-range latitude or a negative length gives null, while length 0 gives the empty
        // string.
        assertNull(GeoHashEncoder.INSTANCE.encodeOrNull(90.1, 0.0, 5))
        assertNull(GeoHashEncoder.INSTANCE.encodeOrNull(0.0, 0.0, -1))
        assertTrue(GeoHashEncoder.INSTANCE.isValid(-90.0, 180.0))
        assertFalse(GeoHashEncoder.INSTANCE.isValid(0.0, -180.5))
    }

    @Test
    fun ipInfoJson() {
        val json = IpInfoJson.getToJson(IpInfo("DE", null, "Berlin", null, 0, 1234L))
        // Null region and postal code are left out, and vpnStatus is written under vpn_status.
        assertEquals("""{"country":"DE","city":"Berlin","vpn_status":0,"timestamp":1234}""", json.toString())
        val back = IpInfoJson.getIpInfo(json.toString())!!
        assertEquals(listOf("DE", null, "Berlin", null, 0, 1234L), with(back) { listOf(country, region, city, postalCode, vpnStatus, timestamp) })
        // Text that is not JSON, a JSON array, and an object with no country and a null city each
        // give null rather than throwing.
        assertNull(IpInfoJson.getIpInfo("not json"))
        assertNull(IpInfoJson.getIpInfo("[1]"))
        assertNull(IpInfoJson.getIpInfo("""{"timestamp":5,"city":null}"""))
    }

    @Test
    fun gtDatabaseCreatesValidatesAndClears() {
        val db = Room.databaseBuilder(app, GtDatabase::class.java, "gt.db").build()
        val sql = db.openHelper.writableDatabase
        // Reads the index names Room created on ghd, sorted so the expected list is stable: one
        // each on ca, gh and pc.
        val indexes = sql.query("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = 'ghd' ORDER BY name")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("index_ghd_ca", "index_ghd_gh", "index_ghd_pc"), indexes)
        // Inserts a row with a null pc so the clear below has something to remove.
        sql.execSQL("INSERT INTO ghd (cc, gh, pc, ca) VALUES (?, ?, ?, ?)", arrayOf<Any?>("DE", "u33dc0", null, 1))
        assertSame(db.getDao(), db.getDao())

        // Run on another thread because Room rejects clearAllTables on the main thread, which is
        // the test's thread here.
        val clearing = Thread { db.clearAllTables() }
        clearing.start()
        clearing.join()
        assertEquals(0L, sql.query("SELECT COUNT(*) FROM ghd").use { it.moveToFirst(); it.getLong(0) })
        db.close()

        // Reopening validates the stored schema.
        Room.databaseBuilder(app, GtDatabase::class.java, "gt.db").build().apply { openHelper.writableDatabase; close() }
    }

    @Test
    fun gtDatabaseRejectsAnotherShape() {
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("other.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE ghd (id INTEGER PRIMARY KEY, gh TEXT)")
            it.version = 4
        }
        try {
            Room.databaseBuilder(app, GtDatabase::class.java, "other.db").build().openHelper.writableDatabase
            fail("a ghd table of another shape must fail validation")
        } catch (e: IllegalStateException) {
            // The message names the table as ghd(...), the form of Room's report when a stored
            // table does not match its entity.
            assertTrue(e.message!!.contains("ghd("))
        }
    }

    @Test
    fun featureFlagReadsAppConfig() {
        // Flipping the flag changes the answer, so FeatureFlags reads AppConfig on each call
        // rather than once.
        AppConfig.enabled = false
        assertFalse(FeatureFlags.isEnabled())
        AppConfig.enabled = true
        assertTrue(FeatureFlags.isEnabled())
    }
}
