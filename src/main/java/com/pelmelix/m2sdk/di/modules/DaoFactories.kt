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
object CounterDaoFactory : Function2<Scope, ParametersHolder, CounterDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): CounterDao =
        scope.get<SDKDatabase>().counterDao()
}

object LocationDaoFactory : Function2<Scope, ParametersHolder, LocationDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationDao =
        scope.get<SDKDatabase>().locationDao()
}

object WifiDaoFactory : Function2<Scope, ParametersHolder, WifiDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): WifiDao =
        scope.get<SDKDatabase>().wifiDao()
}

object MNSIDaoFactory : Function2<Scope, ParametersHolder, MNSIDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): MNSIDao =
        scope.get<SDKDatabase>().mnsiDao()
}

object NDTDaoFactory : Function2<Scope, ParametersHolder, NDTDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): NDTDao =
        scope.get<SDKDatabase>().ndtDao()
}

object NoSignalMNSIDaoFactory : Function2<Scope, ParametersHolder, NoSignalMNSIDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): NoSignalMNSIDao =
        scope.get<SDKDatabase>().noSignalMnsiDao()
}

object BadSignalsDaoFactory : Function2<Scope, ParametersHolder, BadSignalsDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): BadSignalsDao =
        scope.get<SDKDatabase>().badSignalsDao()
}

object CrashDaoFactory : Function2<Scope, ParametersHolder, CrashDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDao =
        scope.get<SDKDatabase>().crashDao()
}
