/*
 * Starts the whole SDK with M2SDK.start on the Robolectric application and checks the Koin graph,
 * how collection starts with and without a network, and BusinessProcessor's fetch paths.
 * startAndAwaitCollection polls MonitorStatsLogger's SDK_COLLECTION_STARTED count with a deadline,
 * requires exactly one more start than before, then idles the main looper so posted work runs
 * before the asserts. Each test ends with stopKoin so the next start builds a new graph. The
 * preferences checked are the ones named by CoreServiceFactory.PREFERENCES_NAME.
 */
package com.pelmelix.m2sdk

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import com.pelmelix.m2sdk.business.BusinessProcessor
import com.pelmelix.m2sdk.configuration.ConfigurationKey
import com.pelmelix.m2sdk.core.SettingsStore
import com.pelmelix.m2sdk.data_collection.location.LocationCollector
import com.pelmelix.m2sdk.di.modules.CoreServiceFactory
import com.pelmelix.m2sdk.logger.monitor_stats.LoggingEvents
import com.pelmelix.m2sdk.logger.monitor_stats.MonitorStatsLogger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@RunWith(RobolectricTestRunner::class)
class M2SdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(CoreServiceFactory.PREFERENCES_NAME, Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A missing key reads as 0, so the first start is compared against zero.
     */
    private fun startedCount() = MonitorStatsLogger.counts[LoggingEvents.SDK_COLLECTION_STARTED] ?: 0L

    // Starts the SDK and waits for its collection start to be counted.
    private fun startAndAwaitCollection() {
        val before = startedCount()
        M2SDK.start(app)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s; if the count never rises the assert below fails instead
        // of the test hanging.
        while (startedCount() == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(before + 1, startedCount())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True when any registered receiver listens for the Wi-Fi scan-results action, the sign the
     * tests use that the Wi-Fi part of collection was set up.
     */
    private fun wifiReceiverRegistered() = shadowOf(app).registeredReceivers
        .any { it.intentFilter.hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) }

    @OptIn(KoinInternalApi::class)
    @Test
    fun startResolvesEveryDeclaredType() {
        M2SDK.start(app)
        val koin = GlobalContext.get()
        // Each registered instance is listed by its primary type; 29 distinct types are expected,
        // and the loop fails if any of them cannot be built or yields an instance of another type.
        val types = koin.instanceRegistry.instances.values.map { it.beanDefinition.primaryType }.toSet()
        assertEquals(29, types.size)
        types.forEach { assertTrue(it.java.isInstance(koin.get<Any>(it))) }
    }

    @Test
    fun collectionStartsWithTheNetwork() {
        // Fine location is granted before the start so the simulated network fix below can reach
        // LocationCollector.lastLocation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startAndAwaitCollection()
        assertTrue(prefs.getBoolean(ConfigurationKey.COLLECTION_RUNNING.key, false))
        assertTrue(wifiReceiverRegistered())
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 1.0 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.0, GlobalContext.get().get<LocationCollector>().lastLocation!!.latitude, 0.0)
    }

    @Test
    fun noNetworkStoresCollectionNotRunning() {
        prefs.edit().putBoolean(ConfigurationKey.COLLECTION_RUNNING.key, true).commit()
        // With the default network reported inactive, the start is expected to overwrite the
        // stored true with false and register no Wi-Fi receiver.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        startAndAwaitCollection()
        assertFalse(prefs.getBoolean(ConfigurationKey.COLLECTION_RUNNING.key, true))
        assertFalse(wifiReceiverRegistered())
    }

    @Test
    fun fetchReadsStoredValuesUnderTheMutex() = runBlocking {
        M2SDK.start(app)
        val koin = GlobalContext.get()
        koin.get<SettingsStore>().putValue(ConfigurationKey.API_KEY, "key-1")
        koin.get<SettingsStore>().putValue(ConfigurationKey.DEVICE_ID, "device-9")
        val processor = koin.get<BusinessProcessor>()
        val expected = Pair("key-1", "device-9")

        var seen: Any? = null
        // Calls fetch with a callback and the raw continuation; fetch may return the value at once
        // or COROUTINE_SUSPENDED and resume later, and both paths satisfy the asserts, which also
        // require the callback to see the very same Pair instance.
        val fetched = suspendCoroutineUninterceptedOrReturn<Any?> { processor.fetch({ value: Any? -> seen = value }, it) }
        assertEquals(expected, fetched)
        assertSame(fetched, seen)

        // While the mutex is held, fetchLocked waits for it; then the calls run one after the other.
        processor.mutex.lock()
        val calls = List(2) {
            // UNDISPATCHED runs each call into fetchLocked now, so both are already waiting on the
            // held mutex when the next line checks that neither finished.
            async(start = CoroutineStart.UNDISPATCHED) { suspendCoroutineUninterceptedOrReturn<Any?> { processor.fetchLocked(it) } }
        }
        assertFalse(calls.any { it.isCompleted })
        processor.mutex.unlock()
        assertEquals(listOf(expected, expected), calls.awaitAll())
        // After both calls the mutex is free again, so neither call leaves it held.
        assertFalse(processor.mutex.isLocked)
    }
}
