/*
 * Registers three core services with Koin as singletons, each built by a factory function that
 * gets the resolving scope and the first request's parameters.
 */
package com.pelmelix.m2sdk.di.modules

import com.pelmelix.m2sdk.configuration.remote_config.RemoteConfigService
import com.pelmelix.m2sdk.core.CoreUtils
import com.pelmelix.m2sdk.core.SettingsStore
import org.koin.dsl.module

val CoreModuleDefinition = module {
    single<SettingsStore> {
        CoreServiceFactory(this, it)
    }

    single<RemoteConfigService> {
        RemoteConfigFactory(this, it)
    }

    single<CoreUtils> {
        CoreUtilsFactory(this, it)
    }
}
