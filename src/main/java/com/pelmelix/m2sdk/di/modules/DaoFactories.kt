/*
 * Provides one Koin factory object per DAO type. SdkDaoFactory holds a method reference on
 * SDKDatabase, and on each invoke it resolves the database from the scope and calls that accessor.
 * The eight objects match the eight accessors that SDKDatabase declares.
 */
package com.pelmelix.m2sdk.di.modules

import com.pelmelix.m2sdk.database.SDKDatabase
import com.pelmelix.m2sdk.database.daos.BadSignalsDao
import com.pelmelix.m2sdk.database.daos.CounterDao
import com.pelmelix.m2sdk.database.daos.CrashDao
import com.pelmelix.m2sdk.database.daos.LocationDao
import com.pelmelix.m2sdk.database.daos.MNSIDao
import com.pelmelix.m2sdk.database.daos.NDTDao
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao
import com.pelmelix.m2sdk.database.daos.WifiDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each DAO comes from the one SDKDatabase single.
 */
abstract class SdkDaoFactory<T>(private val dao: (SDKDatabase) -> T) : Function2<Scope, ParametersHolder, T> {
    /**
     * scope.get throws when no SDKDatabase definition can be reached from this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): T = dao(scope.get<SDKDatabase>())
}

object CounterDaoFactory : SdkDaoFactory<CounterDao>(SDKDatabase::counterDao)

object LocationDaoFactory : SdkDaoFactory<LocationDao>(SDKDatabase::locationDao)

object WifiDaoFactory : SdkDaoFactory<WifiDao>(SDKDatabase::wifiDao)

object MNSIDaoFactory : SdkDaoFactory<MNSIDao>(SDKDatabase::mnsiDao)

object NDTDaoFactory : SdkDaoFactory<NDTDao>(SDKDatabase::ndtDao)

object NoSignalMNSIDaoFactory : SdkDaoFactory<NoSignalMNSIDao>(SDKDatabase::noSignalMnsiDao)

object BadSignalsDaoFactory : SdkDaoFactory<BadSignalsDao>(SDKDatabase::badSignalsDao)

object CrashDaoFactory : SdkDaoFactory<CrashDao>(SDKDatabase::crashDao)
