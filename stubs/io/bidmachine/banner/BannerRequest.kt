// Stand-in for BidMachine's banner request and sizes (an ad service, not served here).
package io.bidmachine.banner

import io.bidmachine.BidRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

enum class BannerSize { Size_320x50, Size_300x250 }

class BannerRequest private constructor(
    val size: BannerSize,
    private val listener: AdRequestListener?
) : BidRequest<BannerRequest>() {

    /**
     * In this stub only success reaches the listener; the real BidMachine SDK also reports failed
     * and expired requests.
     */
    override fun onSuccess(request: BannerRequest, result: AuctionResult) {
        listener?.onRequestSuccess(request, result)
    }

    class Builder {
        private var size = BannerSize.Size_320x50
        private var listener: AdRequestListener? = null

        fun setSize(size: BannerSize) = apply { this.size = size }

        fun setListener(listener: AdRequestListener) = apply { this.listener = listener }

        fun build() = BannerRequest(size, listener)
    }

    interface AdRequestListener {
        fun onRequestSuccess(request: BannerRequest, result: AuctionResult)
        fun onRequestFailed(request: BannerRequest, error: BMError)
        fun onRequestExpired(request: BannerRequest)
    }
}
