/*
 * Exercises core helpers of the SDK: SettingsStore writing mixed value types into
 * SharedPreferences, the ordering of CoroutineScopes queues against tracked launches, failure
 * handling in asynTaskScope, MutexTask and ScopeBlockRunner, and the wait in printConfigCoroutine
 * for a loaded remote configuration. The queue test coordinates threads with CountDownLatch and
 * bounded waits, so a wrong ordering fails within seconds instead of hanging.
 */
package com.pelmelix.m2sdk

import android.content.Context
import com.pelmelix.m2sdk.business.printConfigCoroutine
import com.pelmelix.m2sdk.configuration.SdkConfiguration
import com.pelmelix.m2sdk.core.Setting
import com.pelmelix.m2sdk.core.SettingsStore
import com.pelmelix.m2sdk.coroutines.CoroutineScopes
import com.pelmelix.m2sdk.coroutines.MutexTask
import com.pelmelix.m2sdk.coroutines.ScopeBlockRunner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    /**
     * Minimal Setting whose key is the preference name the store writes under, as the reads of
     * "k$i" below show.
     */
    private class Key(override val key: String) : Setting

    @Test
    fun settingsStoreWritesEachType() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        val store = SettingsStore(prefs)
        listOf(true, 1.25, 3, 2.5f, 9L, listOf("a", "b"), 'x').forEachIndexed { i, v -> store.putValue(Key("k$i"), v) }
        // The expected list shows the store's conversions: the Double 1.25 is stored as the Float
        // 1.25f, the list is joined with ", " into "a, b", and the Char becomes the String "x";
        // Boolean, Int, Float and Long keep their types.
        assertEquals(
            listOf<Any>(true, 1.25f, 3, 2.5f, 9L, "a, b", "x"),
            (0..6).map { prefs.all["k$it"]!! }
        )
    }

    @Test
    fun queuedJobsRunOneAtATimeInOrderWhileTrackedOnesRunAtOnce() {
        // Synchronized because the queued and tracked jobs may append from different threads.
        val order = Collections.synchronizedList(mutableListOf<String>())
        val tracked = CountDownLatch(1)
        val done = CountDownLatch(3)
        CoroutineScopes.enqueue {
            // Waits for a tracked job launched after it: launchTracked does not queue.
            tracked.await(5, TimeUnit.SECONDS)
            delay(50)
            order += "first"
            done.countDown()
        }
        CoroutineScopes.enqueueIo { order += "second"; done.countDown() }
        CoroutineScopes.enqueue { order += "third"; done.countDown() }
        CoroutineScopes.launchTracked { order += "tracked"; tracked.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Tracked comes first since it is not queued; the queued jobs follow in submission order
        // even though "first" sleeps and "second" went through enqueueIo, so enqueue and enqueueIo
        // share one sequence.
        assertEquals(listOf("tracked", "first", "second", "third"), order)
    }

    @Test
    fun asynTaskScopeRunsOnAfterAFailedTask() = runBlocking {
        // join does not rethrow the child's failure; the second launch shows the scope still
        // accepts and runs work after a task threw.
        CoroutineScopes.asynTaskScope.launch { error("broken") }.join()
        var ran = false
        CoroutineScopes.asynTaskScope.launch { ran = true }.join()
        assertTrue(ran)
    }

    @Test
    fun mutexTaskSerializesAndReportsFailures() = runBlocking {
        val mutex = Mutex()
        val events = mutableListOf<String>()
        val failures = mutableListOf<Throwable>()
        val slow = MutexTask(mutex, { events += "a-start"; delay(30); events += "a-end" }, 20L, "a", null)
        // Its failure is handed to the last argument instead of escaping run, so runBlocking keeps
        // going and exactly one failure is recorded.
        val failing = MutexTask(mutex, { events += "b"; error("broken") }, null, "b") { failures += it }
        // Both children start in launch order on the runBlocking thread, so a takes the shared
        // mutex first and b's body waits until a-end.
        listOf(launch { slow.run(this) }, launch { failing.run(this) }).forEach { it.join() }
        assertEquals(listOf("a-start", "a-end", "b"), events)
        assertEquals("broken", failures.single().message)

        // The test passes only if this failing block does not propagate out of run.
        ScopeBlockRunner { error("ignored") }.run(this)
    }

    @Test
    fun configPrintWaitsForALoadedConfig() = runTest {
        val config = SdkConfiguration.getInstance().remoteConfig
        // The string "null" counts as no loaded config: the first call spends 4000 ms of virtual
        // time, and the second, with a real id, logs without advancing the clock; both calls log
        // under IngestionManager.
        config.configId = "null"
        printConfigCoroutine()
        assertEquals(4000L, currentTime)
        config.configId = "cfg-7"
        printConfigCoroutine()
        assertEquals(4000L, currentTime)
        val logs = ShadowLog.getLogsForTag("IngestionManager").map { it.msg }
        assertEquals(2, logs.size)
        assertTrue(logs[1], logs[1].contains("\"configId\": \"cfg-7\""))
    }
}
