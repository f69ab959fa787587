/*
 * Writes one setting's value into SharedPreferences under the setting's key, picking the typed
 * putter from the value's runtime type. Each call opens its own editor and saves it in the
 * background with apply.
 */
package com.pelmelix.m2sdk.core

import android.content.SharedPreferences

class SettingsStore(
    val preferences: SharedPreferences,
) {
    fun putValue(setting: Setting, value: Any) {
        val key = setting.key

        when (value) {
            is Boolean -> {
                preferences.edit().putBoolean(key, value).apply()
            }

            is Double -> {
                // SharedPreferences has no double putter, so the value is narrowed to Float and
                // loses precision beyond float range.
                preferences.edit().putFloat(key, value.toFloat()).apply()
            }

            is Int -> {
                preferences.edit().putInt(key, value).apply()
            }

            is Float -> {
                preferences.edit().putFloat(key, value).apply()
            }

            is Long -> {
                preferences.edit().putLong(key, value).apply()
            }

            is List<*> -> {
                // Lists are stored as one joined string, e.g. listOf(1, 2) becomes "1, 2".
                preferences.edit().putString(key, value.joinToString()).apply()
            }

            else -> {
                preferences.edit().putString(key, value.toString()).apply()
            }
        }
    }

}
