/*
 * Starts data collection only if network monitoring can start, then logs the result, saves it as a
 * configuration flag and bumps a monitor counter. The three collectors are resolved lazily through
 * Koin on first use, so startCollecting is what first triggers their creation.
 */
package com.pelmelix.m2sdk.data_collection

import android.content.Context
import com.pelmelix.m2sdk.configuration.ConfigurationKey
import com.pelmelix.m2sdk.configuration.ConfigurationManager
import com.pelmelix.m2sdk.data_collection.location.LocationCollector
import com.pelmelix.m2sdk.data_collection.network.NetworkChecker
import com.pelmelix.m2sdk.data_collection.wifi.WifiCollector
import com.pelmelix.m2sdk.logger.M2SDKLogger
import com.pelmelix.m2sdk.logger.monitor_stats.LoggingEvents
import com.pelmelix.m2sdk.logger.monitor_stats.MonitorStatsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * This class acts as a facade to the data collection classes
 */
class DataCollectionOrchestrator : KoinComponent {
    companion object {
        var instance: DataCollectionOrchestrator? = null
    }

    private val networkService: NetworkChecker by inject()
    private val locationCollector: LocationCollector by inject()
    private val wifiCollector: WifiCollector by inject()

    suspend fun startCollecting(applicationContext: Context): Boolean {
        // If startMonitoring returns false, neither the location nor the Wi-Fi collector is
        // started and the result is false.
        val collectionRunning = if (networkService.startMonitoring()) {
            locationCollector.start(applicationContext)
            wifiCollector.start()
            true
        } else {
            false
        }
        M2SDKLogger.logThreadScope(
            "M2SDK_STARTUP",
            "CollectionOrchestrator \n\tstartCollecting() " +
                    "started: $collectionRunning"
        )

        // The flag is written on both outcomes, so a false result overwrites an earlier true.
        ConfigurationManager.getInstance()
            .setBoolean(key = ConfigurationKey.COLLECTION_RUNNING, value = collectionRunning)

        // The counter goes up on every call, even when collection did not start.
        MonitorStatsLogger.increment(LoggingEvents.SDK_COLLECTION_STARTED, 1)

        return collectionRunning
    }
}
