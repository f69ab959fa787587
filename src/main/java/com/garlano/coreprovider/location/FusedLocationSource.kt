/*
 * Implements LocationSource on the Google Play services fused location provider, turning its Task
 * callbacks into suspend functions that return a Result. Both methods first call
 * LocationSource.hasLocationPermission; when it returns false they return a failure from
 * missingLocationPermissionException without touching the provider. A successful lookup yields
 * Result.success holding a Location that may be null.
 */
package com.garlano.coreprovider.location

import android.Manifest
import android.content.Context
import android.location.Location
import androidx.annotation.RequiresPermission
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FusedLocationSource(
    private val context: Context
) : LocationSource {

    /**
     * The annotation only informs lint; the runtime guard in the body is what turns a missing
     * permission into a failed Result.
     */
    @RequiresPermission(
        allOf = [
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ]
    )
    /**
     * Returns the provider's cached last fix without requesting a new one; a null Location inside
     * a success means no fix is cached.
     */
    override suspend fun getLastLocation(): Result<Location?> {
        if (!LocationSource.hasLocationPermission(context)) {
            return Result.failure(missingLocationPermissionException())
        } else {

            // Each listener resumes the continuation with its outcome, so provider errors come
            // back as Result.failure instead of being thrown.
            return suspendCoroutine { continuation ->
                LocationServices.getFusedLocationProviderClient(context).lastLocation
                    .addOnSuccessListener { location -> continuation.resume(Result.success(location)) }
                    .addOnFailureListener { exception -> continuation.resume(Result.failure(exception)) }
            }
        }
    }

    @RequiresPermission(
        allOf = [
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ]
    )
    override suspend fun getCurrentLocation(
        timeoutInMillis: Long,
        maxUpdateAgeInMillis: Long
    ): Result<Location?> {
        if (!LocationSource.hasLocationPermission(context)) {
            return Result.failure(missingLocationPermissionException())
        } else {
            // Granularity follows the granted permission, so coarse-only access yields coarse
            // fixes; a cached fix no older than maxUpdateAgeInMillis may be returned instead of a
            // new one; with no fix within timeoutInMillis the request ends with a null location.
            val currentLocationRequest = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                .setMaxUpdateAgeMillis(maxUpdateAgeInMillis)
                .setDurationMillis(timeoutInMillis)
                .build()

            // A new CancellationTokenSource is made for each call, so cancelling one coroutine
            // stops only its own provider request.
            return suspendCancellableCoroutine { continuation ->
                val cancellationTokenSource = CancellationTokenSource()
                LocationServices.getFusedLocationProviderClient(context)
                    .getCurrentLocation(currentLocationRequest, cancellationTokenSource.token)
                    .addOnSuccessListener { location -> continuation.resume(Result.success(location)) }
                    .addOnFailureListener { exception -> continuation.resume(Result.failure(exception)) }
                // Cancel the pending location request when the coroutine is cancelled
                continuation.invokeOnCancellation { cancellationTokenSource.cancel() }
            }
        }
    }



}
