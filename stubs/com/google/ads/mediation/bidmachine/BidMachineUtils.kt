// Stand-in for the BidMachine adapter of Google's ad mediation (an ad service, not served here):
// it puts the bid's id on the AdMob request.
package com.google.ads.mediation.bidmachine

import com.google.android.gms.ads.AdRequest
import io.bidmachine.BidRequest

object BidMachineUtils {
    const val BID_KEY = "bidmachine_bid"

    fun appendRequest(builder: AdRequest.Builder, request: BidRequest<*>) {
        builder.addCustomTargeting(BID_KEY, request.id)
    }
}
