/*
 * Keeps one prefetched BidMachine request per format (320x50 banner, 300x250 MREC, interstitial)
 * and attaches it to Google ad requests. initialize must run first: it records the application and
 * the enabled flag, and once the SDK reports ready it sets the initialized flag and starts all
 * three requests. Each format's listener stores a successful request in its AtomicReference, and
 * the append functions read that reference while an AdRequest.Builder is being built. A stale
 * cached request is cleared and replaced only at append time, so the ad request that found it goes
 * out without BidMachine data.
 */
package com.garlano.coreprovider.ads.networks.bidmachine

import android.app.Application
import com.google.ads.mediation.bidmachine.BidMachineUtils
import com.google.android.gms.ads.AdRequest
import io.bidmachine.BidMachine
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object BidMachineAdapter {
    /**
     * Filled only by BannerAdListener on success, and each success replaces the previous request.
     * Append reads a live request but never clears it, so the same request can be attached to
     * several ad requests until it expires or is destroyed.
     */
    val bannerRequest = AtomicReference<BannerRequest?>(null)
    val mrecRequest = AtomicReference<BannerRequest?>(null)
    val interstitialRequest = AtomicReference<InterstitialRequest?>(null)

    /**
     * Set in the SDK ready callback; the three request functions return without doing anything
     * until it is true.
     */
    private val initialized = AtomicBoolean(false)
    private lateinit var application: Application

    var enabled: Boolean = false
        private set

    fun initialize(application: Application, isEnabled: Boolean) {
        // Both fields are stored before the enabled check, so a disabled call still leaves the
        // append functions returning early.
        this.application = application
        this.enabled = isEnabled

        if (!enabled) {
            Timber.i("BidMachine is not enabled for this app/flavor")
            return
        }

        if (application.isDebuggable) {
            BidMachine.setLoggingEnabled(true)
            BidMachine.setTestMode(true)
        }

        BidMachine.initialize(application, "YOUR_BIDMACHINE_SOURCE_ID") {
            Timber.i("BidMachine ready")
            // Must be set before the three request calls below, because each of them returns
            // immediately while the flag is false.
            initialized.set(true)
            requestBanner()
            requestMrec()
            requestInterstitial()
        }
    }

    fun appendBannerOrMrec(request: AdRequest.Builder, isMrec: Boolean) {
        if (!enabled) return

        val atomic = if (isMrec) mrecRequest else bannerRequest
        // With no cached request yet, nothing is appended and no new request is started; only the
        // success listener fills the slot.
        val bm = atomic.get() ?: return

        // An expired or destroyed request is dropped and a fresh one requested. This call appends
        // nothing, so the new request can only help a later ad request.
        if (bm.isExpired || bm.isDestroyed) {
            atomic.set(null)
            if (isMrec) requestMrec() else requestBanner()
            return
        }

        BidMachineUtils.appendRequest(request, bm)
    }

    fun appendInterstitial(request: AdRequest.Builder) {
        if (!enabled) return

        val bm = interstitialRequest.get() ?: return

        if (bm.isExpired || bm.isDestroyed) {
            interstitialRequest.set(null)
            requestInterstitial()
            return
        }

        BidMachineUtils.appendRequest(request, bm)
    }

    // SETUP

    private fun requestBanner() {
        if (!initialized.get()) return

        BannerRequest.Builder()
            .setSize(BannerSize.Size_320x50)
            .setListener(BannerAdListener())
            .build()
            .also {
                Timber.i("Requesting banner from BidMachine...")
                // Uses the application stored by initialize, which is set before initialized can
                // become true.
                it.request(application)
            }
    }

    private fun requestMrec() {
        if (!initialized.get()) return

        BannerRequest.Builder()
            .setSize(BannerSize.Size_300x250)
            .setListener(MrecAdListener())
            .build()
            .also {
                Timber.i("Requesting MREC from BidMachine...")
                it.request(application)
            }
    }

    private fun requestInterstitial() {
        if (!initialized.get()) return

        InterstitialRequest.Builder()
            .setListener(InterstitialAdListener())
            .build()
            .also {
                Timber.i("Requesting interstitial from BidMachine...")
                it.request(application)
            }
    }

    // LISTENERS

    class BannerAdListener : BannerRequest.AdRequestListener {
        override fun onRequestSuccess(request: BannerRequest, result: AuctionResult) {
            Timber.i("BidMachine request success => $result")
            bannerRequest.set(request)
        }

        /**
         * Failure and expiry only log: the slot keeps whatever it held, and staleness is caught
         * later by the isExpired and isDestroyed check in the append functions.
         */
        override fun onRequestFailed(request: BannerRequest, error: BMError) {
            Timber.i("BidMachine request banner failed. => $error")
        }

        override fun onRequestExpired(request: BannerRequest) {
            Timber.i("BidMachine request banner expired.")
        }
    }

    class MrecAdListener : BannerRequest.AdRequestListener {
        override fun onRequestSuccess(request: BannerRequest, result: AuctionResult) {
            Timber.i("BidMachine request MREC success => $result")
            mrecRequest.set(request)
        }

        override fun onRequestFailed(request: BannerRequest, error: BMError) {
            Timber.i("BidMachine request MREC failed. => $error")
        }

        override fun onRequestExpired(request: BannerRequest) {
            Timber.i("BidMachine request MREC expired.")
        }
    }

    class InterstitialAdListener : InterstitialRequest.AdRequestListener {
        override fun onRequestSuccess(request: InterstitialRequest, result: AuctionResult) {
            Timber.i("BidMachine request interstitial success => $result")
            interstitialRequest.set(request)
        }

        override fun onRequestFailed(request: InterstitialRequest, error: BMError) {
            Timber.i("BidMachine request interstitial failed. => $error")
        }

        override fun onRequestExpired(request: InterstitialRequest) {
            Timber.i("BidMachine request interstitial expired.")
        }
    }
}
