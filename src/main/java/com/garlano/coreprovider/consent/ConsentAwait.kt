package com.garlano.coreprovider.consent

import com.garlano.coreprovider.consent.listeners.ConsentStatusListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until a status listener gets onGatheringFinished. The listener is never removed, and a
 * second onGatheringFinished would call resume on a coroutine that has already resumed.
 */
suspend fun ConsentManagerBase.awaitConsentGathering() = suspendCancellableCoroutine<Unit> { callback ->
    addStatusListener(object : ConsentStatusListener {
        override fun onStatusChanged(consentGiven: Boolean, hasLimitedAds: Boolean, isPersonalized: Boolean) {
            // nop
        }

        override fun onGatheringFinished() {
            callback.resume(Unit)
        }
    })
}
