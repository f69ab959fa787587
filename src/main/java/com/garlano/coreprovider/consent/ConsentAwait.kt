package com.garlano.coreprovider.consent

import com.garlano.coreprovider.consent.listeners.ConsentStatusListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until a status listener gets onGatheringFinished. The listener is never removed, so a
 * later onGatheringFinished (after a failed load and its retry) finds the coroutine resumed and
 * leaves it alone.
 */
suspend fun ConsentManagerBase.awaitConsentGathering() = suspendCancellableCoroutine<Unit> { callback ->
    addStatusListener(object : ConsentStatusListener {
        override fun onStatusChanged(consentGiven: Boolean, hasLimitedAds: Boolean, isPersonalized: Boolean) {
            // nop
        }

        override fun onGatheringFinished() {
            if (callback.isActive) callback.resume(Unit)
        }
    })
}
