/*
 * Serves one shared instance that writes a Boolean under a ConfigurationKey. Each write looks up
 * SettingsStore through Koin at call time, so Koin must already be started; creating the instance
 * itself does not touch Koin.
 */
package com.pelmelix.m2sdk.configuration

import com.pelmelix.m2sdk.core.SettingsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Writes configuration values through the SDK's SettingsStore.
 */
class ConfigurationManager private constructor() : KoinComponent {

    fun setBoolean(key: ConfigurationKey, value: Boolean) {
        get<SettingsStore>().putValue(key, value)
    }

    companion object {
        private val instance = ConfigurationManager()

        fun getInstance(): ConfigurationManager = instance
    }
}
