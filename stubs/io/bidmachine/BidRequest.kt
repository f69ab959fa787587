// Stand-in for the BidMachine ad request (an ad service, not served here): request() answers its
// listener later on the main looper with a won auction; the bid expires after a fixed time or when
// destroyed.
package io.bidmachine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.bidmachine.models.AuctionResult
import java.util.UUID

abstract class BidRequest<Self : BidRequest<Self>> {
    val id: String = UUID.randomUUID().toString()
    private var loadedAt = 0L

    var isDestroyed = false
        private set

    val isExpired: Boolean
        get() = loadedAt != 0L && SystemClock.elapsedRealtime() - loadedAt > EXPIRATION_MILLIS

    fun request(context: Context) {
        // Always wins; the listener's onRequestFailed and onRequestExpired are never called,
        // unlike the real SDK.
        Handler(Looper.getMainLooper()).post {
            loadedAt = SystemClock.elapsedRealtime()
            @Suppress("UNCHECKED_CAST")
            onSuccess(this as Self, AuctionResult(id, 0.5))
        }
    }

    fun destroy() {
        isDestroyed = true
    }

    protected abstract fun onSuccess(request: Self, result: AuctionResult)

    companion object {
        const val EXPIRATION_MILLIS = 29 * 60 * 1000L
    }
}
