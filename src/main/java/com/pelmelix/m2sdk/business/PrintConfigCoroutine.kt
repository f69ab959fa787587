package com.pelmelix.m2sdk.business

import com.google.gson.GsonBuilder
import com.pelmelix.m2sdk.configuration.SdkConfiguration
import com.pelmelix.m2sdk.logger.M2SDKLogger
import kotlinx.coroutines.delay

suspend fun printConfigCoroutine() {
    // When we have to print the configuration, we need to run the following coroutine
    // to print the config when we are sure that it has been loaded.

    // 1. Check if config is loaded.
    // Sleep for 1 second and check again. Try up to 4 times.
     for(i in 0 until 4) {
        // A configId of "null" counts as not yet loaded; at most four checks one second apart,
        // then it prints anyway.
        if(SdkConfiguration.getInstance().remoteConfig.configId == "null") {
            delay(1000)
            continue
        }
        break
    }

    // 2. If it is loaded (or we've done 4 tries), print out the configuration.
    val config = SdkConfiguration.getInstance()
    val gsonPretty = GsonBuilder().setPrettyPrinting().create()
    val jsonPrint = gsonPretty.toJson(config)
    // The whole configuration object is serialized, so every field Gson can reach goes to the log.
    M2SDKLogger.i("IngestionManager", "Printing SDK's config()", jsonPrint)
}
