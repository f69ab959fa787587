/*
 * Provides three Koin definition functions, each invoked with the resolving scope and its
 * parameters. The SettingsStore factory needs a Context in the scope, which SdkModuleDefinition
 * supplies. The other two factories ignore both arguments and build a new object on each call.
 */
package com.pelmelix.m2sdk.di.modules

import android.content.Context
import com.pelmelix.m2sdk.configuration.remote_config.RemoteConfigService
import com.pelmelix.m2sdk.core.CoreUtils
import com.pelmelix.m2sdk.core.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The SettingsStore keeps the SDK's values in its own SharedPreferences.
 */
object CoreServiceFactory : Function2<Scope, ParametersHolder, SettingsStore> {
    /**
     * Changing this name makes the store open a different, empty preferences file.
     */
    const val PREFERENCES_NAME = "m2sdk_settings"

    override fun invoke(scope: Scope, params: ParametersHolder): SettingsStore =
        SettingsStore(scope.get<Context>().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))
}

object RemoteConfigFactory : Function2<Scope, ParametersHolder, RemoteConfigService> {
    override fun invoke(scope: Scope, params: ParametersHolder): RemoteConfigService =
        RemoteConfigService()
}

object CoreUtilsFactory : Function2<Scope, ParametersHolder, CoreUtils> {
    override fun invoke(scope: Scope, params: ParametersHolder): CoreUtils =
        CoreUtils()
}
