/*
 * start checks for fine or coarse permission. If either is granted, it subscribes the listener to
 * network-provider updates delivered on the main looper, and each callback replaces lastLocation.
 * Without either permission, start returns without registering, and lastLocation stays null.
 */
package com.pelmelix.m2sdk.data_collection.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * Keeps the newest fix from LocationManager while the app holds a location permission.
 */
class LocationCollector {
    @Volatile
    var lastLocation: Location? = null
        private set

    private val listener = LocationListener { lastLocation = it }

    @SuppressLint("MissingPermission")
    fun start(context: Context) {
        val permitted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!permitted) return
        context.getSystemService(LocationManager::class.java)!!.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MILLIS, 0f, listener, Looper.getMainLooper()
        )
    }

    companion object {
        /**
         * This is the minimum time between updates, 60 000 ms or one minute; the distance argument
         * is 0, so updates need no minimum movement.
         */
        const val UPDATE_INTERVAL_MILLIS = 60_000L
    }
}
