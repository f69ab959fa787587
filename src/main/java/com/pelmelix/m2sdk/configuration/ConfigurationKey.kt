/*
 * Each key is stored under its enum constant name, for example "API_KEY".
 */
package com.pelmelix.m2sdk.configuration

import com.pelmelix.m2sdk.core.Setting

enum class ConfigurationKey : Setting {
    COLLECTION_RUNNING,
    API_KEY,
    DEVICE_ID;

    override val key: String
        get() = name
}
