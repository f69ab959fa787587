/*
 * start registers a receiver for scan-results broadcasts, and each broadcast replaces scanResults
 * with WifiManager's current list. Nothing here starts a scan, so the list stays empty until a
 * broadcast arrives.
 */
package com.pelmelix.m2sdk.data_collection.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/**
 * Keeps the newest Wi-Fi scan results.
 */
class WifiCollector(private val context: Context) {
    @Volatile
    var scanResults: List<ScanResult> = emptyList()
        private set

    private val receiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            scanResults = context.getSystemService(WifiManager::class.java)!!.scanResults
        }
    }

    fun start() {
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }
}
