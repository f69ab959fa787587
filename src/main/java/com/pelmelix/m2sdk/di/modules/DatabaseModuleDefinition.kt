/*
 * Builds the SDK's Room database as a Koin singleton stored in the file "sdk-db", with migrations
 * so older files upgrade in place, and registers one singleton per DAO, each built by a factory
 * function given the scope and parameters.
 */
package com.pelmelix.m2sdk.di.modules

import android.content.Context
import androidx.room.Room
import com.pelmelix.m2sdk.database.SDKDatabase
import com.pelmelix.m2sdk.database.daos.BadSignalsDao
import com.pelmelix.m2sdk.database.daos.CounterDao
import com.pelmelix.m2sdk.database.daos.CrashDao
import com.pelmelix.m2sdk.database.daos.LocationDao
import com.pelmelix.m2sdk.database.daos.MNSIDao
import com.pelmelix.m2sdk.database.daos.NDTDao
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao
import com.pelmelix.m2sdk.database.daos.WifiDao
import org.koin.dsl.module

val DatabaseModuleDefinition = module {
    // Migration objects are created once, when the module is defined, and handed to the single
    // database build.
    val migration1to68 = Migration1To68()
    val migration68to69 = Migration68To69()
    val migration69to70 = Migration69To70()
    val migration70to71 = Migration70To71()
    val migration71to72 = Migration71To72()


    // Room chains the registered migrations from the file's stored version up to the current one;
    // from version 1 it jumps straight to 68.
    single<SDKDatabase> {
        Room.databaseBuilder(get<Context>(), SDKDatabase::class.java, "sdk-db")
            .addMigrations(migration1to68, migration68to69, migration69to70, migration70to71, migration71to72)
            .build()
    }

    single<CounterDao> { CounterDaoFactory(this, it) }
    single<LocationDao> { LocationDaoFactory(this, it) }
    single<WifiDao> { WifiDaoFactory(this, it) }
    single<MNSIDao> { MNSIDaoFactory(this, it) }
    single<NDTDao> { NDTDaoFactory(this, it) }
    single<NoSignalMNSIDao> { NoSignalMNSIDaoFactory(this, it) }
    single<BadSignalsDao> { BadSignalsDaoFactory(this, it) }
    single<CrashDao> { CrashDaoFactory(this, it) }
}
