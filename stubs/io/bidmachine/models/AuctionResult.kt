// Stand-in for BidMachine's auction result (an ad service, not served here).
package io.bidmachine.models

data class AuctionResult(val requestId: String, val price: Double)
