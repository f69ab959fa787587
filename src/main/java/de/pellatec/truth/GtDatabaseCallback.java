/*
 * Creates, drops, opens and validates the SQLite schema for the `ghd` table on behalf of
 * GtDatabase_Impl, acting as the delegate that RoomOpenHelper calls at each lifecycle step. It
 * reads the database's registered RoomDatabase.Callback list through static accessors on
 * GtDatabase_Impl and forwards create, open and destructive-migration events to each one. The
 * table definition in createAllTables and the expected definition in onValidateSchema describe the
 * same schema and must be changed together.
 */
package de.pellatec.truth;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.pellatec.truth.components.room.GtDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class GtDatabaseCallback extends RoomOpenHelper.Delegate {
    /**
     * Source of the callback list and target of the opened database handle.
     */
    public final GtDatabase_Impl database;

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    public GtDatabaseCallback(GtDatabase_Impl gtDatabase_Impl) {
        // 4 is the schema version reported to RoomOpenHelper.
        super(4);
        this.database = gtDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ghd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cc` TEXT NOT NULL, `gh` TEXT NOT NULL, `pc` TEXT, `ca` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ghd_gh` ON `ghd` (`gh`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ghd_ca` ON `ghd` (`ca`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ghd_pc` ON `ghd` (`pc`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash; the same literal is passed to RoomOpenHelper in
        // GtDatabase_Impl, so both must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91d661957400b039d418a75d01fb3078')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ghd`");
        // A null callback list means none were registered, so the loop is skipped; the create and
        // open hooks below do the same.
        List list = GtDatabase_Impl.getCallbacksForDrop(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        List list = GtDatabase_Impl.getCallbacksForCreate(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker set up before user callbacks run, so
        // callbacks that query the database find it ready.
        GtDatabase_Impl.setDatabase(this.database, db);
        GtDatabase_Impl.initInvalidationTracker(this.database, db);
        List list = GtDatabase_Impl.getCallbacksForOpen(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(db);
            }
        }
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // In the expected columns, id is the only one with a nonzero primary-key position and pc
        // the only nullable one, matching the CREATE TABLE statement.
        HashMap hashMap = new HashMap(5);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("cc", new TableInfo.Column("cc", "TEXT", true, 0, null, 1));
        hashMap.put("gh", new TableInfo.Column("gh", "TEXT", true, 0, null, 1));
        hashMap.put("pc", new TableInfo.Column("pc", "TEXT", false, 0, null, 1));
        hashMap.put("ca", new TableInfo.Column("ca", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(3);
        indices.add(new TableInfo.Index("index_ghd_gh", true, Arrays.asList(new String[]{"gh"}), Arrays.asList(new String[]{"ASC"})));
        indices.add(new TableInfo.Index("index_ghd_ca", false, Arrays.asList(new String[]{"ca"}), Arrays.asList(new String[]{"ASC"})));
        indices.add(new TableInfo.Index("index_ghd_pc", false, Arrays.asList(new String[]{"pc"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo expected = new TableInfo("ghd", hashMap, foreignKeys, indices);
        TableInfo read = TableInfo.read(db, "ghd");
        // Any difference in columns, indices or foreign keys fails validation, and the message
        // shows both the expected and the found definitions.
        if (!expected.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "ghd(de.pellatec.truth.internal.room.GeoHashData).\n Expected:\n" + expected + "\n Found:\n" + read);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
