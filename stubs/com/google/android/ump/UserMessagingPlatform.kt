// Stand-in for Google's User Messaging Platform (a consent service, not served here). Callbacks come
// later on the main looper. An info update fails with error code 2 when the device has no active
// network, else succeeds with REQUIRED until the form has been answered; showing the form marks
// consent OBTAINED and dismisses it. The TCF strings are the consent platform's to write: this
// stand-in writes none. Its own state lives in the app's "ump_stand_in" preferences.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

private fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

private fun prefs(context: Context) =
    context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE)

object UserMessagingPlatform {
    fun getConsentInformation(context: Context): ConsentInformation =
        ConsentInformation(context.applicationContext)

    fun loadConsentForm(
        context: Context,
        success: OnConsentFormLoadSuccessListener,
        failure: OnConsentFormLoadFailureListener
    ) {
        // Always succeeds and never calls failure, unlike the real SDK, which loads the form over
        // the network and can fail.
        onMain { success.onConsentFormLoadSuccess(ConsentForm()) }
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}

class ConsentInformation internal constructor(private val context: Context) {

    val consentStatus: Int
        get() = prefs(context).getInt("status", ConsentStatus.UNKNOWN)

    val isConsentFormAvailable: Boolean
        get() = consentStatus == ConsentStatus.REQUIRED || consentStatus == ConsentStatus.OBTAINED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        success: OnConsentInfoUpdateSuccessListener,
        failure: OnConsentInfoUpdateFailureListener
    ) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        if (connectivity.activeNetwork == null) {
            onMain { failure.onConsentInfoUpdateFailure(FormError(2, "No active network")) }
            return
        }
        // Never yields NOT_REQUIRED and ignores params; the real SDK can answer NOT_REQUIRED
        // outside regions that need consent.
        if (consentStatus != ConsentStatus.OBTAINED) {
            prefs(context).edit().putInt("status", ConsentStatus.REQUIRED).apply()
        }
        onMain { success.onConsentInfoUpdateSuccess() }
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

class ConsentForm internal constructor() {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        prefs(activity).edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).apply()
        onMain { listener.onConsentFormDismissed(null) }
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class ConsentRequestParameters private constructor(
    val tagForUnderAgeOfConsent: Boolean,
    val debugSettings: ConsentDebugSettings?
) {
    class Builder {
        private var underAge = false
        private var debugSettings: ConsentDebugSettings? = null

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }

        fun setConsentDebugSettings(settings: ConsentDebugSettings?) = apply { debugSettings = settings }

        fun build() = ConsentRequestParameters(underAge, debugSettings)
    }
}

class ConsentDebugSettings

class FormError(val errorCode: Int, val message: String)
