/*
 * Gives consent managers a shared base: subclasses load consent info and show forms, while the
 * base tracks loadState, keeps two copy-on-write listener lists and reads stored IAB TCF values
 * from the default SharedPreferences. A subclass calls onPreloadFinished when its request goes
 * out, then calls notifyConsentInfoResult with the outcome. notifyConsentInfoResult calls back
 * into the subclass's isAdsConsentGranted before it notifies the listeners.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.iab.IabTcfUtils
import com.garlano.coreprovider.consent.listeners.ConsentListener
import com.garlano.coreprovider.consent.listeners.ConsentStatusListener
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.tcfextensions.googleac.AdditionalConsent
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The consent manager that the host app holds, backed by Google's consent platform.
 */
fun createGoogleConsentManager(application: Application): ConsentManagerBase =
    GoogleConsentManager(application)

/**
 * Only onPreloadFinished and notifyConsentInfoResult change this state, and neither checks the
 * current value first.
 */
enum class ConsentLoadState {
    NOT_STARTED,
    PRELOADING,
    FINISHED,
    FAILED
}

abstract class ConsentManagerBase(application: Application) {
    val context: Context = application

    /**
     * It is volatile, so a thread that reads it sees the newest write.
     */
    @Volatile
    var loadState: ConsentLoadState = ConsentLoadState.NOT_STARTED
        private set

    val listeners: MutableList<ConsentListener> = CopyOnWriteArrayList()
    private val statusListeners: MutableList<ConsentStatusListener> = CopyOnWriteArrayList()

    fun addListener(listener: ConsentListener) {
        listeners.add(listener)
    }

    fun addStatusListener(listener: ConsentStatusListener) {
        statusListeners.add(listener)
    }

    fun removeStatusListener(listener: ConsentStatusListener) {
        statusListeners.remove(listener)
    }

    abstract fun loadConsentInfo(activity: Activity)

    abstract fun isAdsConsentGranted(): Boolean

    abstract fun isConsentFormRequired(): Boolean

    abstract fun canRequestConsentForm(): Boolean

    abstract fun hasConsentStatusResolved(): Boolean

    abstract fun showConsentForm(activity: Activity, isGdpr: Boolean)

    /**
     * The info update request is out: until its result arrives a second load is skipped.
     */
    protected fun onPreloadFinished() {
        loadState = ConsentLoadState.PRELOADING
    }

    /**
     * A result of the info update, success or failure, tells the status listeners and ends the
     * gathering; a failure leaves the state open for a retry.
     */
    protected fun notifyConsentInfoResult(success: Boolean, isGdpr: Boolean) {
        loadState = if (success) ConsentLoadState.FINISHED else ConsentLoadState.FAILED
        Timber.i("Consent info result: success=$success, isGdpr=$isGdpr")
        // The mode and the granted flag are read once, before the loop, so every status listener
        // gets the same values.
        val mode = IabTcfUtils.getAdsMode(context)
        val consentGiven = isAdsConsentGranted()
        for (listener in statusListeners) {
            // Both flags come from the one mode, so at most one is true; NONE and NON_PERSONALIZED
            // make both false.
            listener.onStatusChanged(consentGiven, mode == AdsMode.LIMITED_ADS, mode == AdsMode.PERSONALIZED)
            listener.onGatheringFinished()
        }
    }

    protected fun onFormShown(isGdpr: Boolean) {
        Timber.i("Consent form shown (isGdpr=$isGdpr)")
    }

    /**
     * Returns the stored TC string, or an empty string when the key is absent, never null.
     */
    fun getTcString(): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null) ?: ""

    /**
     * Returns null, not GoogleAcConsentNone, when no Additional Consent string is stored.
     */
    fun getAdditionalConsent(): AdditionalConsent? =
        PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_AddtlConsent", null)
            ?.let { AdditionalConsent(it) }
}
