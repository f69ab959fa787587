/*
 * Drives Google's User Messaging Platform consent flow: it requests a consent info update, reports
 * the outcome, shows the consent form on demand and stores the answer once consent is obtained.
 * loadConsentInfo starts two performance traces and asks ConsentInformation for an update. The
 * success callback stops the trace that matches whether the status came back REQUIRED and passes
 * that as isGdpr. The failure callback reports false and, for some error codes, retries after a
 * delay. Dismissing the form writes a timestamp and a cookie preference and notifies listeners
 * only when the status is OBTAINED.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.iab.IabTcfUtils
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.model.ConsentInfo
import com.garlano.coreprovider.consent.tcfextensions.googleac.GoogleAcConsentNone
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED
import com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED
import com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED
import com.google.android.ump.ConsentInformation.ConsentStatus.UNKNOWN
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

internal class GoogleConsentManager(application: Application) :
    ConsentManagerBase(application) {

    /**
     * Created on first access by the lazy delegate; every status query below reads consentStatus
     * from this one instance.
     */
    private val information: ConsentInformation by lazy(ConsentInformationLazyInit(application))

    override fun loadConsentInfo(activity: Activity) {
        val state = loadState
        // A call made while the load state is PRELOADING or FINISHED only logs, so repeated calls
        // do not issue a second update request.
        if (state == ConsentLoadState.PRELOADING || state == ConsentLoadState.FINISHED) {
            Timber.i("Preload consent was already called before")
        } else {
            // Two traces start together because whether the user falls under GDPR is only known in
            // the callback; onConsentInfoUpdated stops just one of them.
            val consentInfoUpdatedTraceGdpr =
                Trace.create("CONSENT_INIT_FORM_GOOGLE_GDPR")
            val consentInfoUpdatedTraceNotGdpr =
                Trace.create("CONSENT_INIT_FORM_GOOGLE_NOT_GDPR")

            val debugSettings =
                createDebugSettings(null)
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build()
            val infoUpdateListener = OnConsentInfoUpdateSuccessListener {
                onConsentInfoUpdated(
                    consentInfoUpdatedTraceGdpr,
                    consentInfoUpdatedTraceNotGdpr
                )
            }
            val infoFailureListener = OnConsentInfoUpdateFailureListener { formError ->
                onConsentInfoUpdateFailed(
                    activity,
                    formError
                )
            }
            Timber.i("Calling consent info update...")
            consentInfoUpdatedTraceGdpr.start()
            consentInfoUpdatedTraceNotGdpr.start()
            information.requestConsentInfoUpdate(
                activity, params, infoUpdateListener, infoFailureListener
            )
            // Runs right after the update request is issued, not when its callbacks arrive, so it
            // does not wait for the consent info result.
            onPreloadFinished()
        }
    }

    private fun createDebugSettings(isAppDebug: Boolean?): ConsentDebugSettings? {
        return null
    }

    private fun createFormLoadListener(
        activity: Activity, isGdpr: Boolean, source: Trace
    ): OnConsentFormLoadSuccessListener {
        return OnConsentFormLoadSuccessListener { form ->

            onConsentFormLoaded(
                activity, isGdpr,
                source, form
            )
        }
    }

    override fun isAdsConsentGranted(): Boolean {

        // Granted only for NOT_REQUIRED and OBTAINED; UNKNOWN, REQUIRED and any other value count
        // as not granted.
        val status = information.consentStatus
        return when (status) {
            UNKNOWN -> {
                false
            }

            NOT_REQUIRED -> {
                true
            }

            REQUIRED -> {
                false
            }

            OBTAINED -> {
                true
            }

            else -> {
                false
            }
        }
    }

    override fun isConsentFormRequired(): Boolean {
        val status = information.consentStatus
        // UNKNOWN and REQUIRED both need a form, so a status that was never fetched is treated as
        // needing one; NOT_REQUIRED, OBTAINED and other values do not.
        return if (status == UNKNOWN)
            true
        else when (status) {
            NOT_REQUIRED -> false
            REQUIRED -> true
            OBTAINED -> false
            else -> false
        }
    }

    override fun canRequestConsentForm(): Boolean {
        val status = information.consentStatus
        // Only NOT_REQUIRED returns false; OBTAINED, REQUIRED, UNKNOWN and any other value return
        // true.
        return if (status == UNKNOWN)
            true
        else when (status) {
            NOT_REQUIRED -> false
            REQUIRED -> true
            OBTAINED -> true
            else -> true
        }
    }

    override fun hasConsentStatusResolved(): Boolean {
        val status = information.consentStatus
        // True for the three known settled values; UNKNOWN and unrecognised codes mean the status
        // is not resolved.
        return if (status == UNKNOWN)
            false
        else when (status) {
            NOT_REQUIRED -> true
            REQUIRED -> true
            OBTAINED -> true
            else -> false
        }
    }

    /**
     * Informs the user if it's necessary.
     */
    override fun showConsentForm(activity: Activity, isGdpr: Boolean) {
        // Returns early when no form is available or none is needed.
        if (!information.isConsentFormAvailable || information.consentStatus == NOT_REQUIRED) {
            Timber.i("Can't show consent form (either not available, or NOT_REQUIRED)")
            return
        }
        // This trace is stopped in onConsentFormLoaded once the form arrives; the load-failure
        // path only logs.
        val formLoadedTrace = FirebasePerformance.startTrace("CONSENT_SHOW_FORM_GOOGLE")
        Timber.i("Loading consent form...")
        UserMessagingPlatform.loadConsentForm(
            activity,
            createFormLoadListener(activity, isGdpr, formLoadedTrace),
            { formError -> onConsentFormLoadFailed(formError) }
        )
    }

    private fun onConsentFormLoaded(
        activity: Activity, isGdpr: Boolean,
        formTrace: Trace, form: ConsentForm
    ) {
        Timber.i("ConsentForm is ready")
        runCatching { formTrace.stop() }
        // show takes a dismissal callback, so onFormShown runs right after the form is shown, and
        // the user's answer is handled later in onConsentFormDismissed.
        form.show(activity) { formError: FormError? -> onConsentFormDismissed(isGdpr, formError) }
        onFormShown(isGdpr)
    }

    private fun onConsentFormDismissed(isGdpr: Boolean, formError: FormError?) {
        Timber.i(
            "Form dismissed (status=" + describeConsentStatus(information) + "). "
                    + "Has error? " + formError
        )
        formError?.let {
            Timber.i("Dismiss error ${formError.errorCode}: \"${formError.message}\"")
        }

        // Only save the answer when obtained
        if (information.consentStatus == OBTAINED) {
            saveConsentAnswer(isGdpr)
        }
    }

    private fun onConsentFormLoadFailed(formError: FormError) {
        Timber.e("Form load failed (" + formError.errorCode + ") => \"" + formError.message + "\"")
    }

    private fun onConsentInfoUpdated(
        initTrace: Trace,
        initTraceNotGdpr: Trace
    ) {
        Timber.i(
            "Updated ConsentInfo (" +
                    describeConsentStatus(information) +
                    ", isFormAvailable=" +
                    information.isConsentFormAvailable + ")"
        )
        // A REQUIRED status at this point is read as GDPR. For example, a returning user whose
        // status is already OBTAINED gets isGdpr false, and the non-GDPR trace is the one stopped.
        val isGdpr = information.consentStatus == REQUIRED
        // runCatching keeps a failing trace stop from blocking the result notification below.
        runCatching { if (isGdpr) initTrace.stop() else initTraceNotGdpr.stop() }
        notifyConsentInfoResult(true, isGdpr)
    }

    private fun onConsentInfoUpdateFailed(activity: Activity, formError: FormError) {
        Timber.e("Failed to update ConsentInfo: code=" + formError.errorCode + "  message=" + formError.message)
        // The failure is reported before any retry, with isGdpr false because no status is known.
        notifyConsentInfoResult(false, false)
        when (formError.errorCode) {
            // Only error codes 2 and 4 schedule a retry. It re-enters loadConsentInfo after 5000
            // ms on GlobalScope with the same activity and passes through its load-state guard
            // again.
            2, 4 -> GlobalScope.launch {
                delay(5000)
                loadConsentInfo(activity)
            }
        }
    }

    private fun saveConsentAnswer(isGdpr: Boolean) {
        // Returns only for NOT_REQUIRED, which the OBTAINED check in onConsentFormDismissed
        // already rules out on that path.
        if (!canRequestConsentForm()) {
            return
        }
        val tcString = getTcString()
        // When there is no additional consent value, GoogleAcConsentNone is used, so ConsentInfo
        // always receives one.
        val additionalConsent =
            getAdditionalConsent() ?: GoogleAcConsentNone
        val mode = IabTcfUtils.getAdsMode(context)
        val answer = ConsentInfo(mode, tcString, additionalConsent)
        val limitedAdsRequested = mode === AdsMode.LIMITED_ADS
        val now = System.currentTimeMillis()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putLong(
            "CMP_CONSENT_LAST_ANSWER_TIMESTAMP",
            now
        )
        updateCookieConsentPref(editor, limitedAdsRequested)
        // apply writes asynchronously, so the listeners notified below can run before the
        // preferences reach disk.
        editor.apply()
        for (listener in listeners) {
            listener.onConsentUpdated(isGdpr, answer)
        }
    }

    private fun updateCookieConsentPref(editor: SharedPreferences.Editor, limitedAdsRequested: Boolean) {
        if (limitedAdsRequested) {
            // Limited ads writes 0 under this key; any other mode removes the key rather than
            // writing a value.
            editor.putInt("gad_has_consent_for_cookies", 0)
        } else {
            editor.remove("gad_has_consent_for_cookies")
        }
    }

    private fun describeConsentStatus(consentInformation: ConsentInformation): String {
        // Unrecognised codes print as UKNOWN_ followed by the raw value, which keeps them
        // distinguishable in logs.
        return when (consentInformation.consentStatus) {
            UNKNOWN -> "UNKNOWN"
            NOT_REQUIRED -> "NOT_REQUIRED"
            REQUIRED -> "REQUIRED"
            OBTAINED -> "OBTAINED"
            else -> "UKNOWN_" + consentInformation.consentStatus
        }
    }
}
