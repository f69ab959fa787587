/*
 * Registers the speed-test singletons with Koin: ThroughputConfigUtil is assembled from two
 * repositories, the NDT API client, the location collector and Context, and SpeedTestManager
 * reuses that one instance.
 */
package com.pelmelix.m2sdk.di.modules

import android.content.Context
import com.pelmelix.m2sdk.business.repositories.MNSIRepository
import com.pelmelix.m2sdk.business.repositories.NDTRepository
import com.pelmelix.m2sdk.data_collection.location.LocationCollector
import com.pelmelix.m2sdk.speed_test.SpeedTestManager
import com.pelmelix.m2sdk.speed_test.SpeedTestNDTApiClient
import com.pelmelix.m2sdk.speed_test.legacy.ThroughputConfigUtil
import org.koin.dsl.module

val SpeedTestModuleDefinition = module {
    // Each get() needs a definition in a loaded module, or Koin throws on first resolution.
    single<ThroughputConfigUtil>{
        ThroughputConfigUtil(
            get<NDTRepository>(),
            get<MNSIRepository>(),
            get<SpeedTestNDTApiClient>(),
            get<LocationCollector>(),
            get<Context>()
        )
    }
    single<SpeedTestManager>{ SpeedTestManager(get<Context>(), get<ThroughputConfigUtil>()) }
}
