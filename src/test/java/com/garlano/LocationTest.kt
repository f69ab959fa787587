/*
 * Drives LocationSource and FusedLocationWrapper under Robolectric, feeding fixes through the
 * shadow LocationManager that the fused location client here reads. Permissions are granted per
 * test through the shadow application. The await helper lets suspend calls finish on this thread
 * by idling the main looper, where task listeners and the client's duration timeouts run. The
 * tests cover permission failures, last and current fixes, how cancellation and the timeout
 * withdraw the platform request, and how LocationParams become a LocationRequest whose update
 * count ends the stream.
 */
package com.garlano

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.garlano.coreprovider.location.LocationSource
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import de.pellatec.truth.FusedLocationWrapper
import de.pellatec.truth.LocationParams
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so the source and manager are looked up again
     * against that test's application.
     */
    private val source = LocationSource.create(app)
    private val locationManager = app.getSystemService(LocationManager::class.java)!!

    /**
     * Stamps both clocks on the fix because the client's current-location path compares
     * elapsedRealtimeNanos with the max update age; a fix left at zero would count as old as the
     * elapsed clock's whole reading.
     */
    private fun fix(provider: String) = Location(provider).apply {
        latitude = 52.52
        longitude = 13.40
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    // Task listeners run on the main looper, which this (main) thread drives while it waits.
    private fun <T> await(block: suspend () -> T): T {
        var result: Result<T>? = null
        // UNDISPATCHED on Unconfined runs the block on this thread up to its first suspension, and
        // later resumptions run on whichever thread resumes it, here the main looper as it idles;
        // runCatching keeps a failure as the result instead of losing it in GlobalScope.
        GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { result = runCatching { block() } }
        // At most 50 rounds of 100 ms looper time, so a block that never finishes stops being
        // waited for after 5 s of simulated time and the !! below then throws
        // NullPointerException.
        repeat(50) { if (result == null) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        return result!!.getOrThrow()
    }

    @Test
    fun lastLocationNeedsPermissionAndGivesTheFix() = await {
        assertTrue(source.getLastLocation().exceptionOrNull() is SecurityException)
        assertTrue(source.getCurrentLocation(1000, 1000).isFailure)

        // Coarse permission is enough for both calls; with no fix simulated yet, the last location
        // is a null success rather than a failure.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertNull(source.getLastLocation().getOrThrow())

        val fix = fix(LocationManager.NETWORK_PROVIDER)
        shadowOf(locationManager).simulateLocation(fix)
        assertEquals(fix.latitude, source.getLastLocation().getOrThrow()!!.latitude, 0.0)
        assertEquals(fix.longitude, source.getCurrentLocation(1000, 60_000).getOrThrow()!!.longitude, 0.0)
    }

    @Test
    fun cancellingOrTheTimeoutEndsTheCurrentRequest() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Rereads the shadow's listeners for the network provider on each call, so every size
        // check sees the requests registered at that moment.
        val requests = { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER) }
        // Enabled so the current-fix request stays pending with a registered listener, which the
        // count below depends on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Unconfined runs the call on this thread until it suspends on the pending task, so its
        // listener exists by the next line.
        val job = GlobalScope.launch(Dispatchers.Unconfined) { source.getCurrentLocation(1000, 0) }
        assertEquals(1, requests().size)
        job.cancel()
        // Cancelling the job cancels the token, which cancels the platform request; idling the
        // main looper lets that removal run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(requests().isEmpty())

        // No fix within the timeout: a null location well before the platform's own 30 s.
        assertNull(await { source.getCurrentLocation(1000, 0) }.getOrThrow())
        // The timeout also cancels the signal, so no listener stays registered after the null
        // result.
        assertTrue(requests().isEmpty())
    }

    @Test
    fun wrapperConvertsParams() {
        val wrapper = FusedLocationWrapper(LocationServices.getFusedLocationProviderClient(app))
        // All seven values set; the asserts below show them landing in interval, minimum interval,
        // minimum distance, priority, max update delay, duration and max updates, in that order.
        val bounded = wrapper.toLocationRequest(LocationParams(5000, 1000, 10f, Priority.PRIORITY_HIGH_ACCURACY, 20000, 60000L, 3))
        assertEquals(listOf(5000L, 1000L, 20000L, 60000L), with(bounded) { listOf(intervalMillis, minUpdateIntervalMillis, maxUpdateDelayMillis, durationMillis) })
        assertEquals(10f, bounded.minUpdateDistanceMeters)
        assertEquals(Priority.PRIORITY_HIGH_ACCURACY, bounded.priority)
        assertEquals(3, bounded.maxUpdates)

        // Null duration and max updates leave the builder defaults Long.MAX_VALUE and
        // Int.MAX_VALUE, which the client treats as no timeout and no update limit.
        val open = wrapper.toLocationRequest(LocationParams(5000, 1000, 0f, Priority.PRIORITY_BALANCED_POWER_ACCURACY, 0, null, null))
        assertEquals(Long.MAX_VALUE, open.durationMillis)
        assertEquals(Int.MAX_VALUE, open.maxUpdates)
    }

    @Test
    fun wrapperForwardsUpdatesToTheClient() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wrapper = FusedLocationWrapper(LocationServices.getFusedLocationProviderClient(app))
        val received = mutableListOf<Location>()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                received += result.locations
            }
        }
        // High accuracy makes the client listen on the GPS provider, which is why the simulated
        // fixes below are GPS fixes; maxUpdates is 2.
        wrapper.requestLocationUpdates(LocationParams(0, 0, 0f, Priority.PRIORITY_HIGH_ACCURACY, 0, null, 2), callback, Looper.getMainLooper())
        repeat(3) {
            // Each fix is delivered by idling the main looper passed with the request; the third
            // finds the listener already removed.
            shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The request stops itself after its two updates.
        assertEquals(2, received.size)
    }
}
