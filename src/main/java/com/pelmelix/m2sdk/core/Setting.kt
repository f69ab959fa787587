package com.pelmelix.m2sdk.core

/**
 * A value that SettingsStore keeps under its key.
 */
interface Setting {
    /**
     * Serves as the preferences key, so it must stay stable and unique.
     */
    val key: String
}
