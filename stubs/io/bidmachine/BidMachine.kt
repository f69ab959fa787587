// Stand-in for the BidMachine bidding SDK (an ad service, not served here): initialization calls
// its callback at once.
package io.bidmachine

import android.content.Context

object BidMachine {
    var isLoggingEnabled = false
        private set
    var isTestMode = false
        private set

    fun setLoggingEnabled(enabled: Boolean) {
        isLoggingEnabled = enabled
    }

    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    /**
     * sourceId is ignored here; the real SDK uses it.
     */
    fun initialize(context: Context, sourceId: String, callback: InitializationCallback) {
        callback.onInitialized()
    }

    fun interface InitializationCallback {
        fun onInitialized()
    }
}
