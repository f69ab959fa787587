/*
 * Robolectric tests of BidMachineAdapter's prefetched bids for the banner, mrec and interstitial
 * slots, each held in a settable reference. Every test empties the slots, initializes the adapter
 * and idles the main looper before it checks anything. When disabled, no slot fills and nothing is
 * appended. When enabled, every slot fills, and a live bid's id goes into an AdRequest's custom
 * targeting under BidMachineUtils.BID_KEY and stays in its slot. A destroyed bid is dropped and
 * fetched again, and an empty slot adds nothing.
 */
package com.garlano

import android.app.Application
import android.os.Looper
import com.garlano.coreprovider.ads.networks.bidmachine.BidMachineAdapter
import com.google.ads.mediation.bidmachine.BidMachineUtils
import com.google.android.gms.ads.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BidMachineAdapterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val slots = listOf(BidMachineAdapter.bannerRequest, BidMachineAdapter.mrecRequest, BidMachineAdapter.interstitialRequest)

    private fun initialize(enabled: Boolean) {
        // The slots are shared through the adapter itself, so clearing them first keeps bids from
        // an earlier test out of this one.
        slots.forEach { it.set(null) }
        BidMachineAdapter.initialize(app, enabled)
        // Runs whatever initialize queued on the main looper, so the slots are filled before the
        // test checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds a fresh request through the given append call and returns the value stored under the
     * bid key, or null when the call added none.
     */
    private fun bidOf(append: (AdRequest.Builder) -> Unit): String? =
        AdRequest.Builder().also(append).build().customTargeting[BidMachineUtils.BID_KEY]

    @Test
    fun disabledPrefetchesAndAppendsNothing() {
        initialize(false)
        slots.forEach { assertNull(it.get()) }
        assertNull(bidOf { BidMachineAdapter.appendInterstitial(it) })
    }

    @Test
    fun enabledFillsEverySlotAfterInit() {
        initialize(true)
        slots.forEach { assertNotNull(it.get()) }
    }

    @Test
    fun appendUsesLiveBidsAndReplacesStaleOnes() {
        initialize(true)
        val banner = BidMachineAdapter.bannerRequest.get()!!
        // A live bid is added and kept for the next request.
        assertEquals(banner.id, bidOf { BidMachineAdapter.appendBannerOrMrec(it, false) })
        assertEquals(banner.id, bidOf { BidMachineAdapter.appendBannerOrMrec(it, false) })
        // Passing true takes the bid from the mrec slot instead of the banner slot.
        assertEquals(BidMachineAdapter.mrecRequest.get()!!.id, bidOf { BidMachineAdapter.appendBannerOrMrec(it, true) })

        // A destroyed bid is dropped, this request goes without one, and a fresh bid is fetched.
        val interstitial = BidMachineAdapter.interstitialRequest.get()!!
        // Destroying the held bid makes it stale while it still sits in its slot.
        interstitial.destroy()
        assertNull(bidOf { BidMachineAdapter.appendInterstitial(it) })
        assertNull(BidMachineAdapter.interstitialRequest.get())
        // The fresh fetch only lands in the slot once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(interstitial, BidMachineAdapter.interstitialRequest.get())
        assertTrue(bidOf { BidMachineAdapter.appendInterstitial(it) } != null)

        // An empty slot leaves the request unchanged.
        BidMachineAdapter.bannerRequest.set(null)
        // Checks that the empty banner slot leaves the request's custom targeting without the bid
        // key.
        assertNull(bidOf { BidMachineAdapter.appendBannerOrMrec(it, false) })
    }
}
