package com.garlano.coreprovider.consent

import com.garlano.coreprovider.consent.listeners.ConsentStatusListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until a status listener gets onGatheringFinished. The listener removes itself then, or
 * when the coroutine is cancelled, so a later onGatheringFinished (after a failed load and its
 * retry) does not reach it.
 */
suspend fun ConsentManagerBase.awaitConsentGathering() = suspendCancellableCoroutine<Unit> { callback ->
    val listener = object : ConsentStatusListener {
        override fun onStatusChanged(consentGiven: Boolean, hasLimitedAds: Boolean, isPersonalized: Boolean) {
            // nop
        }

        override fun onGatheringFinished() {
            removeStatusListener(this)
            if (callback.isActive) callback.resume(Unit)
        }
    }
    addStatusListener(listener)
    callback.invokeOnCancellation { removeStatusListener(listener) }
}
