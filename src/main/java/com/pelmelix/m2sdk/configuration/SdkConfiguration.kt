package com.pelmelix.m2sdk.configuration

/**
 * The SDK's configuration; its remote part has the configId "null" until one is loaded.
 */
class SdkConfiguration private constructor() {
    val remoteConfig = RemoteConfig()

    class RemoteConfig {
        @Volatile
        var configId: String = "null"
    }

    companion object {
        private val instance = SdkConfiguration()

        fun getInstance(): SdkConfiguration = instance
    }
}
