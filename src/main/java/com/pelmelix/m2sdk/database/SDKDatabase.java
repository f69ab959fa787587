/*
 * Declares the SDK's Room database: seven entity tables at schema version 72, no exported schema,
 * and one abstract accessor for each of the eight DAOs, which Room implements. The objects in
 * DaoFactories get each DAO by resolving this database from Koin and calling its accessor.
 */
package com.pelmelix.m2sdk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.pelmelix.m2sdk.database.daos.BadSignalsDao;
import com.pelmelix.m2sdk.database.daos.CounterDao;
import com.pelmelix.m2sdk.database.daos.CrashDao;
import com.pelmelix.m2sdk.database.daos.LocationDao;
import com.pelmelix.m2sdk.database.daos.MNSIDao;
import com.pelmelix.m2sdk.database.daos.NDTDao;
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao;
import com.pelmelix.m2sdk.database.daos.WifiDao;
import com.pelmelix.m2sdk.database.entities.CounterInt;
import com.pelmelix.m2sdk.database.entities.CounterLong;
import com.pelmelix.m2sdk.database.entities.DiagnosticsEntity;
import com.pelmelix.m2sdk.database.entities.LocationEntity;
import com.pelmelix.m2sdk.database.entities.MnsiEntity;
import com.pelmelix.m2sdk.database.entities.NoNetworkSignalEntity;
import com.pelmelix.m2sdk.database.entities.WifiEntity;

/**
 * Room compares version 72 with the file on disk; raising it needs a Migration path from older
 * versions, like Migration68To69, or the database fails to open.
 */
@Database(
        entities = {
                DiagnosticsEntity.class, MnsiEntity.class, LocationEntity.class, WifiEntity.class,
                NoNetworkSignalEntity.class, CounterInt.class, CounterLong.class
        },
        version = 72,
        exportSchema = false
)
public abstract class SDKDatabase extends RoomDatabase {
    public abstract BadSignalsDao badSignalsDao();

    public abstract CounterDao counterDao();

    public abstract CrashDao crashDao();

    public abstract LocationDao locationDao();

    public abstract MNSIDao mnsiDao();

    public abstract NDTDao ndtDao();

    public abstract NoSignalMNSIDao noSignalMnsiDao();

    public abstract WifiDao wifiDao();
}
