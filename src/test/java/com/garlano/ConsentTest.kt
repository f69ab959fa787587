/*
 * Robolectric tests of the consent manager that createGoogleConsentManager builds for the test
 * application. A status listener records each status change and each end of gathering as a string,
 * so tests compare the exact sequence of calls. setStatus writes a ConsentStatus value into a
 * private preferences file, and the manager's status queries follow what is stored there. writeTcf
 * stores purpose strings under the IABTCF keys in default shared preferences, which IabTcfUtils
 * and the form's result read. The tests cover loading once, failing without a network and
 * retrying, the four status answers, saving a form answer, and the TCF readers.
 */
package com.garlano

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.ConsentLoadState
import com.garlano.coreprovider.consent.ConsentManagerBase
import com.garlano.coreprovider.consent.awaitConsentGathering
import com.garlano.coreprovider.consent.createGoogleConsentManager
import com.garlano.coreprovider.consent.iab.IabTcfUtils
import com.garlano.coreprovider.consent.listeners.ConsentListener
import com.garlano.coreprovider.consent.listeners.ConsentStatusListener
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.model.ConsentInfo
import com.google.android.ump.ConsentInformation.ConsentStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager: ConsentManagerBase = createGoogleConsentManager(app)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Each entry is either "status consentGiven hasLimitedAds isPersonalized" or "finished".
     */
    private val statuses = mutableListOf<String>()

    init {
        // JUnit builds a new instance for each test method, so every test starts with exactly one
        // listener and an empty list.
        manager.addStatusListener(object : ConsentStatusListener {
            override fun onStatusChanged(consentGiven: Boolean, hasLimitedAds: Boolean, isPersonalized: Boolean) {
                statuses += "status $consentGiven $hasLimitedAds $isPersonalized"
            }

            override fun onGatheringFinished() {
                statuses += "finished"
            }
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commit writes synchronously, so the manager sees the status on its next query.
     */
    private fun setStatus(status: Int) =
        app.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().putInt("status", status).commit()

    /**
     * Each character is one purpose, the first standing for purpose 1, and a '1' marks it as
     * given.
     */
    private fun writeTcf(consents: String, li: String) =
        prefs.edit().putString("IABTCF_PurposeConsents", consents)
            .putString("IABTCF_PurposeLegitimateInterests", li).commit()

    @Test
    fun loadSucceedsOnceAndSkipsASecondCall() {
        // The first call starts loading, which stays PRELOADING until the main looper runs.
        manager.loadConsentInfo(activity)
        assertEquals(ConsentLoadState.PRELOADING, manager.loadState)
        // A second call while loading adds no second status pair, as the final count of two shows.
        manager.loadConsentInfo(activity)
        idle()
        assertEquals(ConsentLoadState.FINISHED, manager.loadState)
        assertEquals(listOf("status false false false", "finished"), statuses)
        // Once loading has FINISHED, a further call fires no listener.
        manager.loadConsentInfo(activity)
        idle()
        assertEquals(2, statuses.size)
    }

    @Test
    fun failureWithoutNetworkRetriesAndGatheringResumesOnce() = runBlocking {
        var resumed = 0
        // UNDISPATCHED runs the coroutine inline until it suspends, so it is already waiting in
        // awaitConsentGathering before loading begins.
        launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            manager.awaitConsentGathering()
            resumed++
        }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Without an active default network, the load ends in FAILED.
        connectivity.setDefaultNetworkActive(false)
        manager.loadConsentInfo(activity)
        idle()
        assertEquals(ConsentLoadState.FAILED, manager.loadState)
        // A failed load also ends the wait, so the waiting coroutine has resumed by now.
        assertEquals(1, resumed)

        connectivity.setDefaultNetworkActive(true)
        // Waits up to 10 s for the retry to finish, sleeping 100 ms and idling the main looper
        // each round so that posted work runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (manager.loadState != ConsentLoadState.FINISHED && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
        }
        assertEquals(ConsentLoadState.FINISHED, manager.loadState)
        // Two status-and-finished pairs are recorded across the failed load and the retry, while
        // resumed stays 1, so the waiter is resumed only once.
        assertEquals(listOf("status false false false", "finished", "status false false false", "finished"), statuses)
        assertEquals(1, resumed)
    }

    @Test
    fun statusQueriesFollowTheConsentStatus() {
        // Answers in the order isAdsConsentGranted, isConsentFormRequired, canRequestConsentForm,
        // hasConsentStatusResolved; REQUIRED, for example, gives not granted, form required, form
        // can be requested, and resolved.
        val expected = mapOf(
            ConsentStatus.UNKNOWN to listOf(false, true, true, false),
            ConsentStatus.NOT_REQUIRED to listOf(true, false, false, true),
            ConsentStatus.REQUIRED to listOf(false, true, true, true),
            ConsentStatus.OBTAINED to listOf(true, false, true, true)
        )
        for ((status, answers) in expected) {
            // Stores the ConsentStatus integer constant itself.
            setStatus(status)
            val actual = with(manager) {
                listOf(isAdsConsentGranted(), isConsentFormRequired(), canRequestConsentForm(), hasConsentStatusResolved())
            }
            assertEquals("status $status", answers, actual)
        }
    }

    @Test
    fun formAnswerIsSavedAndReported() {
        val answers = mutableListOf<ConsentInfo>()
        manager.addListener(object : ConsentListener {
            override fun onConsentUpdated(isGdpr: Boolean, consentInfo: ConsentInfo) {
                answers += consentInfo
            }
        })
        manager.loadConsentInfo(activity)
        idle()
        // The user's answer as the consent platform stores it: limited ads only.
        writeTcf("0100001011", "0000000000")
        prefs.edit().putString("IABTCF_TCString", "CP-limited").commit()
        // Showing the form makes the manager read the stored TCF strings and report once to the
        // listener.
        manager.showConsentForm(activity, true)
        idle()

        val info = answers.single()
        assertEquals(AdsMode.LIMITED_ADS, info.adsMode)
        assertEquals("CP-limited", info.tcString)
        // 0 is stored for limited ads; -1 would mean the key was never written.
        assertEquals(0, prefs.getInt("gad_has_consent_for_cookies", -1))
        // Any positive value shows the answer time was written.
        assertTrue(prefs.getLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", 0) > 0)
        // Limited ads still count as ads consent granted.
        assertTrue(manager.isAdsConsentGranted())
    }

    @Test
    fun tcfReaders() {
        // With no TCF strings stored, the mode is NONE.
        assertEquals(AdsMode.NONE, IabTcfUtils.getAdsMode(app))
        writeTcf("1111111111", "0000000000")
        // Consent for all ten purposes gives PERSONALIZED.
        assertEquals(AdsMode.PERSONALIZED, IabTcfUtils.getAdsMode(app))
        // Purposes 3 and 4 missing, 2/7/9/10 by legitimate interest.
        writeTcf("1000000000", "0100001011")
        // Purpose 1 by consent plus 2, 7, 9 and 10 by legitimate interest gives NON_PERSONALIZED.
        assertEquals(AdsMode.NON_PERSONALIZED, IabTcfUtils.getAdsMode(app))
        writeTcf("0000000000", "0100001011")
        // The same interests without consent for purpose 1 give LIMITED_ADS.
        assertEquals(AdsMode.LIMITED_ADS, IabTcfUtils.getAdsMode(app))
        writeTcf("1000000000", "0100001001")
        // Dropping purpose 9 from the interests gives NONE, so purpose 9 is needed as well.
        assertEquals(AdsMode.NONE, IabTcfUtils.getAdsMode(app))

        // Both readers parse the last strings written and return the 1-based positions of their
        // '1' characters.
        assertEquals(listOf(1), IabTcfUtils.getConsentedPurposes(app))
        assertEquals(listOf(2, 7, 10), IabTcfUtils.getLegitimateInterestPurposes(app))
        prefs.edit().putString("IABTCF_VendorConsents", "0010").commit()
        // Vendor ids are 1-based positions: "0010" gives consent to vendor 3 only, and id 5, past
        // the end of the string, counts as not consented.
        assertTrue(IabTcfUtils.isVendorConsented(app, 3))
        assertFalse(IabTcfUtils.isVendorConsented(app, 4))
        assertFalse(IabTcfUtils.isVendorConsented(app, 5))
    }
}
