package com.garlano.coreprovider.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

interface LocationSource {
    /**
     * Failures come back inside the Result; a success may still carry no location.
     */
    suspend fun getLastLocation(): Result<Location?>

    suspend fun getCurrentLocation(timeoutInMillis: Long, maxUpdateAgeInMillis: Long): Result<Location?>

    companion object {
        /**
         * The location source used by the host app, on Google Play services' fused provider.
         */
        fun create(context: Context): LocationSource = FusedLocationSource(context)

        /**
         * Coarse or fine is enough: requests ask for the granted permission level's granularity.
         */
        fun hasLocationPermission(context: Context): Boolean =
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * The message covers both permissions, matching the either-one check in hasLocationPermission.
 */
fun missingLocationPermissionException(): SecurityException =
    SecurityException("Location permission (coarse or fine) is not granted")
