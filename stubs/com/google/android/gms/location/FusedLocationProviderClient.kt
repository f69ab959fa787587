// Stand-in for Google Play services' fused location provider. The real client needs the Play
// services app on the device, which these machines lack (its tasks never complete here), so this
// one does the work over android.location.LocationManager: the last known fix, one current fix (a
// cached one no older than the max update age, or null once the request's duration runs out),
// updates and their removal, and cancellation through the token.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) =
        FusedLocationProviderClient(context.applicationContext)
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

object Granularity {
    const val GRANULARITY_PERMISSION_LEVEL = 0
}

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager = context.getSystemService(LocationManager::class.java)!!
    private val listeners = HashMap<LocationCallback, LocationListener>()

    val lastLocation: Task<Location>
        get() = Tasks.forResult(newestLastKnown())

    fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> =
        currentLocation(request.priority, request.maxUpdateAgeMillis, request.durationMillis, token)

    fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> =
        currentLocation(priority, 0L, Long.MAX_VALUE, token)

    /**
     * Unlike the fused client, this variant ignores the request's interval, max update delay,
     * duration and max update count; only the minimum interval and distance reach LocationManager.
     */
    fun requestLocationUpdates(request: LocationRequest, intent: PendingIntent): Task<Void> {
        manager.requestLocationUpdates(
            provider(request.priority), request.minUpdateIntervalMillis, request.minUpdateDistanceMeters, intent
        )
        return Tasks.forResult(null)
    }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        var received = 0
        val listener = LocationListener { location ->
            callback.onLocationResult(LocationResult(listOf(location)))
            if (++received >= request.maxUpdates) removeLocationUpdates(callback)
        }
        synchronized(listeners) { listeners.put(callback, listener) }?.let { manager.removeUpdates(it) }
        // intervalMillis and maxUpdateDelayMillis are not passed on, whereas the fused client uses
        // the interval as the desired rate and the delay for batching.
        manager.requestLocationUpdates(
            provider(request.priority), request.minUpdateIntervalMillis, request.minUpdateDistanceMeters, listener, looper
        )
        if (request.durationMillis != Long.MAX_VALUE) {
            Handler(looper).postDelayed({ removeLocationUpdates(callback) }, request.durationMillis)
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(intent: PendingIntent): Task<Void> {
        manager.removeUpdates(intent)
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(listeners) { listeners.remove(callback) }?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private fun currentLocation(priority: Int, maxAgeMillis: Long, durationMillis: Long, token: CancellationToken?): Task<Location> {
        val cached = newestLastKnown()
        if (cached != null &&
            SystemClock.elapsedRealtimeNanos() - cached.elapsedRealtimeNanos <= maxAgeMillis * 1_000_000
        ) {
            return Tasks.forResult(cached)
        }
        val source = if (token != null) TaskCompletionSource<Location>(token) else TaskCompletionSource()
        val signal = CancellationSignal()
        token?.onCanceledRequested { signal.cancel() }
        manager.getCurrentLocation(provider(priority), signal, context.mainExecutor) { source.trySetResult(it) }
        if (durationMillis != Long.MAX_VALUE) {
            Handler(Looper.getMainLooper()).postDelayed({ signal.cancel(); source.trySetResult(null) }, durationMillis)
        }
        return source.task
    }

    private fun newestLastKnown(): Location? =
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.elapsedRealtimeNanos }

    /**
     * Only high accuracy picks GPS and every other priority uses the network provider alone,
     * whereas the fused client combines sources.
     */
    private fun provider(priority: Int): String =
        if (priority == Priority.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult(val locations: List<Location>)

class CurrentLocationRequest private constructor(
    val priority: Int,
    val granularity: Int,
    val maxUpdateAgeMillis: Long,
    val durationMillis: Long
) {
    class Builder {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var granularity = Granularity.GRANULARITY_PERMISSION_LEVEL
        private var maxUpdateAgeMillis = 60_000L
        private var durationMillis = Long.MAX_VALUE

        fun setPriority(priority: Int) = apply { this.priority = priority }

        fun setGranularity(granularity: Int) = apply { this.granularity = granularity }

        fun setMaxUpdateAgeMillis(millis: Long) = apply { maxUpdateAgeMillis = millis }

        fun setDurationMillis(millis: Long) = apply { durationMillis = millis }

        fun build() = CurrentLocationRequest(priority, granularity, maxUpdateAgeMillis, durationMillis)
    }
}

class LocationRequest private constructor(
    val intervalMillis: Long,
    val minUpdateIntervalMillis: Long,
    val minUpdateDistanceMeters: Float,
    val priority: Int,
    val maxUpdateDelayMillis: Long,
    val durationMillis: Long,
    val maxUpdates: Int
) {
    /**
     * No argument checks here; the Play services builder throws IllegalArgumentException for
     * negative intervals or a max update count below 1.
     */
    class Builder(private var intervalMillis: Long) {
        private var minUpdateIntervalMillis = intervalMillis
        private var minUpdateDistanceMeters = 0f
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var maxUpdateDelayMillis = 0L
        private var durationMillis = Long.MAX_VALUE
        private var maxUpdates = Int.MAX_VALUE

        fun setIntervalMillis(millis: Long) = apply { intervalMillis = millis }

        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }

        fun setMinUpdateDistanceMeters(meters: Float) = apply { minUpdateDistanceMeters = meters }

        fun setPriority(priority: Int) = apply { this.priority = priority }

        fun setMaxUpdateDelayMillis(millis: Long) = apply { maxUpdateDelayMillis = millis }

        fun setDurationMillis(millis: Long) = apply { durationMillis = millis }

        fun setMaxUpdates(count: Int) = apply { maxUpdates = count }

        fun build() = LocationRequest(
            intervalMillis, minUpdateIntervalMillis, minUpdateDistanceMeters, priority,
            maxUpdateDelayMillis, durationMillis, maxUpdates
        )
    }
}
