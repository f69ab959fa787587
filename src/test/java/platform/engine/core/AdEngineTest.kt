/*
 * Tests the ad engine's fullscreen time limit and ExoPlayerDataPoller with Robolectric activities
 * and a private EventBus whose subscribers record what is posted. PlayerActivity gives the poller
 * an activity whose player.listener chain matches the path in the generic config, and the test
 * fills it in late from its own thread. The time-limit tests build the limit through AdFactory
 * with a 10 s limit, post display and close events, and step a TestScope's virtual clock, except
 * the pause test, which needs real time on Dispatchers.Default for the activity lifecycle.
 */
package platform.engine.core

import android.app.Activity
import android.app.Dialog
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the listener the poller should find by following player.listener.
 */
class PlayerHolder(val listener: TextureView.SurfaceTextureListener)

class PlayerActivity : Activity() {
    /**
     * Volatile because the test thread writes it while the poller reads it on a Default thread.
     */
    @Volatile
    var player: PlayerHolder? = null
}

@RunWith(RobolectricTestRunner::class)
class AdEngineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bus = EventBus()
    /**
     * Copy-on-write because subscribers may run on Default threads or the main looper while the
     * test thread reads.
     */
    private val events = CopyOnWriteArrayList<Any?>()

    init {
        // Only INTERSTITIAL is enabled and the SDK is not disabled, which timeLimit needs to
        // return a limit; the holder is global, so each instance resets it.
        SdkConfigHolder.current = AHSdkConfiguration(listOf(AdFormat.INTERSTITIAL))
        SdkConfigHolder.disabled = false
        for (type in listOf(EventType.ON_AD_PLAYER_DATA_READY, EventType.BEFORE_AD_FORCE_CLOSED,
            EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, EventType.AFTER_AD_FORCE_CLOSED)) {
            // Player-data events record their payload, the three force-close events only their
            // type, so assertions compare plain lists of EventType.
            bus.subscribe(EventData<Any?>(type) { events += if (type == EventType.ON_AD_PLAYER_DATA_READY) it else type })
        }
    }

    /**
     * Does nothing; the poller's result is compared with it by identity.
     */
    private val listener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    // Starts polling, hands the activity its player after playerAfterMs, and returns what was posted within a second after.
    private fun poll(dynamic: RefDynamicPollerConfigAdNetworksDetails?, playerAfterMs: Long, stop: Boolean = false): List<Any?> {
        // setup drives the activity to resumed before the poller sees it.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        // A real Default scope and real sleeps: the poller retries on its own schedule, so waiting
        // is by wall clock.
        val poller = ExoPlayerDataPoller(dynamic, RefGenericConfigAdNetworksDetails("player.listener"), CoroutineScope(Dispatchers.Default), bus)
        poller.onActivityReady(activity)
        if (stop) poller.stopPolling()
        Thread.sleep(playerAfterMs)
        activity.player = PlayerHolder(listener)
        repeat(20) { if (events.isEmpty()) Thread.sleep(50) }
        return events.toList()
    }

    @Test
    fun pollerFindsTheListenerAfterSomeTries() {
        // With 3000 as the second number the player set after 150 ms is found and its listener
        // posted exactly once.
        assertSame(listener, poll(RefDynamicPollerConfigAdNetworksDetails(10, 3000, 2.0), 150).single())
    }

    @Test
    fun pollerGivesUpOrStopsOrNeverStarts() {
        // Three empty cases: with 100 polling has ended before the player appears at 250 ms,
        // stopPolling right after start posts nothing, and without a dynamic config polling never
        // starts.
        assertTrue(poll(RefDynamicPollerConfigAdNetworksDetails(10, 100, 2.0), 250).isEmpty())
        assertTrue(poll(RefDynamicPollerConfigAdNetworksDetails(10, 3000, 2.0), 50, stop = true).isEmpty())
        assertTrue(poll(null, 0).isEmpty())
    }

    /**
     * The classNames are the activities treated as ads; the last argument 10 is the limit, which
     * the timings below show to be 10 s.
     */
    private fun timeLimit(scope: CoroutineScope, classNames: List<String> = listOf(Activity::class.java.name)) =
        AdFactory.createFullscreenAdTimeLimit(app, bus, scope, AdSdk.ADMOB, AdSdk.GAM, AdFormat.INTERSTITIAL, classNames, 10)

    @Test
    fun configGatesTheTimeLimit() {
        SdkConfigHolder.current = AHSdkConfiguration(listOf(AdFormat.BANNER))
        // Null both when the config lacks INTERSTITIAL and when there is no config.
        assertNull(timeLimit(TestScope()))
        SdkConfigHolder.current = null
        assertNull(timeLimit(TestScope()))
    }

    @Test
    fun activityAdIsForceClosedAtTheLimit() {
        val scope = TestScope()
        timeLimit(scope)
        bus.post(EventType.ON_AD_ACTIVITY_DISPLAYED, Robolectric.buildActivity(Activity::class.java).setup().get())
        // At 9999 ms of virtual time nothing has fired; the remaining millisecond gives the force
        // close, with no after-close event for an activity.
        scope.advanceTimeBy(9_999)
        assertTrue(events.isEmpty())
        scope.advanceUntilIdle()
        assertEquals(listOf(EventType.BEFORE_AD_FORCE_CLOSED, EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION), events)
    }

    @Test
    fun dialogAdIsHiddenAtTheLimit() {
        val scope = TestScope()
        timeLimit(scope)
        val dialog = Dialog(Robolectric.buildActivity(Activity::class.java).setup().get()).apply { show() }
        bus.post(EventType.ON_AD_DIALOG_DISPLAYED, dialog)
        scope.advanceUntilIdle()
        // The dialog is hidden on the main looper, so it must be idled before isShowing is
        // checked; only the dialog path adds AFTER_AD_FORCE_CLOSED.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf(EventType.BEFORE_AD_FORCE_CLOSED, EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
            EventType.AFTER_AD_FORCE_CLOSED), events)
    }

    @Test
    fun closedAdStopsTheCountdown() {
        val scope = TestScope()
        timeLimit(scope)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A second display event restarts the countdown, and the close still reaches the state.
        bus.post(EventType.ON_AD_ACTIVITY_DISPLAYED, activity)
        bus.post(EventType.ON_AD_ACTIVITY_DISPLAYED, activity)
        // Starts the restarted countdown before the close arrives, so the close must cancel a
        // running countdown.
        scope.runCurrent()
        bus.post(EventType.ON_AD_CLOSED, null)
        // Running out all virtual time shows the countdown was cancelled: nothing is posted.
        scope.advanceUntilIdle()
        assertTrue(events.isEmpty())
    }

    @Test
    fun nonAdActivityIsReported() {
        val scope = TestScope()
        timeLimit(scope, listOf("com.example.AdActivity"))
        bus.post(EventType.ON_AD_ACTIVITY_DISPLAYED, Robolectric.buildActivity(Activity::class.java).setup().get())
        scope.advanceUntilIdle()
        // A plain Activity is not the named class, so the limit only reports: two messages under
        // Reporter.TAG, compared without their bracketed suffix, and no force close.
        val reports = ShadowLog.getLogsForTag(Reporter.TAG).map { it.msg.substringBefore(" [") }
        assertEquals(listOf("TL_ACTIVITY_NOT_FOUND: Different Activity for Lifecycle", "TL_ACTIVITY_NOT_FOUND: Different Activity"), reports)
        assertTrue(events.isEmpty())
    }

    @Test
    fun pauseAndResumeCarryTheElapsedTime() {
        val limit = timeLimit(CoroutineScope(Dispatchers.Default))!!
        // Set after creation, this 1 overrides the 10 passed to the factory, as the timings below
        // depend on.
        limit.publisherTimeout = 1
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        bus.post(EventType.ON_AD_ACTIVITY_DISPLAYED, controller.get())
        Thread.sleep(700)
        controller.pause()
        // While paused the countdown holds: 1.4 s of wall time have passed since display, yet
        // nothing is posted.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())
        // 300 ms of the limit are left: a countdown started afresh would still run.
        controller.resume()
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(EventType.BEFORE_AD_FORCE_CLOSED, EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION), events)
    }

    @Test
    fun gamRewardedInterstitialReadsItsKey() {
        val json = JSONObject().put(AdNetworkKey.GAM_REWARDED_INTERSTITIAL_CID, JSONObject().put("adUnitId", "unit-1"))
        // The ad reads its data from the JSON object stored under its own key.
        assertEquals("unit-1", GamRewardedInterstitialAd(json).data!!.getString("adUnitId"))
    }
}
