/*
 * Reads the API key from the SettingsStore preferences under API_KEY's name; the result is null
 * when the key is absent.
 */
package com.pelmelix.m2sdk.business.repositories

import com.pelmelix.m2sdk.configuration.ConfigurationKey
import com.pelmelix.m2sdk.core.SettingsStore

class ApiKeyRepository(private val settingsStore: SettingsStore) {

    fun getApiKey(): String? = settingsStore.preferences.getString(ConfigurationKey.API_KEY.key, null)
}
