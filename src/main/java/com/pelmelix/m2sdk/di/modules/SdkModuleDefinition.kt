/*
 * Builds the Koin module that roots the graph: the given context is bound as the Context single,
 * and the collectors and repositories resolve it, or a SettingsStore, through get(). Every
 * definition is a single, so Koin creates each instance on first request and reuses it afterwards.
 */
package com.pelmelix.m2sdk.di.modules

import android.content.Context
import com.pelmelix.m2sdk.business.repositories.ApiKeyRepository
import com.pelmelix.m2sdk.business.repositories.DeviceRepository
import com.pelmelix.m2sdk.business.repositories.MNSIRepository
import com.pelmelix.m2sdk.business.repositories.NDTRepository
import com.pelmelix.m2sdk.data_collection.location.LocationCollector
import com.pelmelix.m2sdk.data_collection.network.NetworkChecker
import com.pelmelix.m2sdk.data_collection.wifi.WifiCollector
import com.pelmelix.m2sdk.speed_test.SpeedTestNDTApiClient
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The application Context that the SDK start hands in, and the collectors and repositories that
 * the other modules get.
 */
fun SdkModuleDefinition(context: Context): Module = module {
    single<Context> { context }
    single<NetworkChecker> { NetworkChecker(get()) }
    single<LocationCollector> { LocationCollector() }
    single<WifiCollector> { WifiCollector(get()) }
    // Here get() resolves a SettingsStore; Koin fails on first use if no loaded module defines
    // one.
    single<ApiKeyRepository> { ApiKeyRepository(get()) }
    single<DeviceRepository> { DeviceRepository(get()) }
    single<MNSIRepository> { MNSIRepository() }
    single<NDTRepository> { NDTRepository() }
    single<SpeedTestNDTApiClient> { SpeedTestNDTApiClient() }
}
