/*
 * Room database implementation with one table, `ghd`, and a lazily created GtDaoImpl as its DAO.
 * createOpenHelper wires a GtDatabaseCallback into a RoomOpenHelper, and that callback reaches
 * back through the static accessors here to get the callback list and to store the opened
 * database. clearAllTables empties the table and then compacts the file.
 */
package de.pellatec.truth.components.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.pellatec.truth.GtDao;
import de.pellatec.truth.GtDaoImpl;
import de.pellatec.truth.GtDatabaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GtDatabase_Impl extends GtDatabase {
    public volatile GtDaoImpl dao;

    /**
     * These static accessors let GtDatabaseCallback, which lives in another package, reach the
     * protected mCallbacks and mDatabase fields and the tracker setup of RoomDatabase.
     */
    public static List getCallbacksForDrop(GtDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(GtDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
    }

    public static List getCallbacksForCreate(GtDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void initInvalidationTracker(GtDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    public static List getCallbacksForOpen(GtDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only `ghd` is tracked, with no shadow or view tables, so invalidation covers that table
        // alone.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ghd");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two hashes are the current and legacy identity hashes; the first matches the value
        // createAllTables writes.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new GtDatabaseCallback(this), "91d661957400b039d418a75d01fb3078", "cd610815dfd12adba61ea1a76f18b488");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap<>();
        hashMap.put(GtDao.class, GtDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public final GtDao getDao() {
        GtDaoImpl gtDaoImpl;
        // Double-checked locking: the volatile field gives a lock-free fast path, and the second
        // null check inside the lock stops concurrent first calls from creating two DAOs.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new GtDaoImpl(this);
            }
            gtDaoImpl = this.dao;
        }
        return gtDaoImpl;
    }

    @Override
    public final void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `ghd`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends, and VACUUM is skipped
            // while an enclosing transaction is still open, since SQLite cannot vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

}
