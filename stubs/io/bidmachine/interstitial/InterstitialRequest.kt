// Stand-in for BidMachine's interstitial request (an ad service, not served here).
package io.bidmachine.interstitial

import io.bidmachine.BidRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

class InterstitialRequest private constructor(
    private val listener: AdRequestListener?
) : BidRequest<InterstitialRequest>() {

    /**
     * Only success reaches this listener here; real BidMachine also calls it for failed and
     * expired requests.
     */
    override fun onSuccess(request: InterstitialRequest, result: AuctionResult) {
        listener?.onRequestSuccess(request, result)
    }

    class Builder {
        private var listener: AdRequestListener? = null

        fun setListener(listener: AdRequestListener) = apply { this.listener = listener }

        fun build() = InterstitialRequest(listener)
    }

    interface AdRequestListener {
        fun onRequestSuccess(request: InterstitialRequest, result: AuctionResult)
        fun onRequestFailed(request: InterstitialRequest, error: BMError)
        fun onRequestExpired(request: InterstitialRequest)
    }
}
