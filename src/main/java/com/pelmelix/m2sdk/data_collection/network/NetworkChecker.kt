package com.pelmelix.m2sdk.data_collection.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Follows the device's default network.
 */
class NetworkChecker(private val context: Context) {
    @Volatile
    var isConnected = false
        private set

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected = true
        }

        override fun onLost(network: Network) {
            isConnected = false
        }
    }

    /**
     * Registers the default-network callback; false when there is no network to monitor or the
     * callback can't be registered.
     */
    fun startMonitoring(): Boolean {
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // No active network returns false, and isConnected stays false.
        if (connectivity.activeNetwork == null) return false
        return try {
            connectivity.registerDefaultNetworkCallback(callback)
            // Set at once because a network was active; onAvailable may still follow.
            isConnected = true
            true
        } catch (e: RuntimeException) {
            false
        }
    }
}
