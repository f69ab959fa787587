/*
 * Reads the device id from the SettingsStore preferences under DEVICE_ID's name; the result is
 * null when the key is absent.
 */
package com.pelmelix.m2sdk.business.repositories

import com.pelmelix.m2sdk.configuration.ConfigurationKey
import com.pelmelix.m2sdk.core.SettingsStore

class DeviceRepository(private val settingsStore: SettingsStore) {

    fun getDeviceId(): String? = settingsStore.preferences.getString(ConfigurationKey.DEVICE_ID.key, null)
}
